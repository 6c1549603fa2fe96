// Stand-in for the Minecraft 1.20.1 API: an item's tint per tint layer.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

public interface ItemColor {
    int getColor(ItemStack stack, int tintIndex);
}
