// Stand-in for the Forge 47 API: a block as it was before a change.
package net.minecraftforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public record BlockSnapshot(Level level, BlockPos pos, BlockState state) {
    public static BlockSnapshot create(Level level, BlockPos pos) { return new BlockSnapshot(level, pos, level.m_8055_(pos)); }
    public BlockPos getPos() { return pos; }
}
