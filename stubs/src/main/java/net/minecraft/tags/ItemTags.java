// Stand-in for the Minecraft 1.20.1 API: item tags the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class ItemTags {
    public static final TagKey<Item> f_13167_ = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("wool"));

    static {
        f_13167_.add(Items.f_41870_);
    }
}
