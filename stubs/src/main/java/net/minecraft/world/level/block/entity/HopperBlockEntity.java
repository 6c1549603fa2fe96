// Stand-in for the Minecraft 1.20.1 API: the hopper's transfer helper (not modelled: nothing moves).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class HopperBlockEntity {
    public static ItemStack m_59326_(Container from, Container to, ItemStack stack, Direction direction) { return stack; }
}
