// Stand-in for the Minecraft 1.20.1 API: the enchantments the mod reads.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

public class Enchantments {
    public static final Enchantment f_44985_ = new Enchantment(new ResourceLocation("silk_touch"));
    public static final Enchantment f_44987_ = new Enchantment(new ResourceLocation("fortune"));
}
