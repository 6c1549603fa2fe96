// Stand-in for the Minecraft 1.20.1 API: leaves, which drop nothing of their own in the plain loot.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

public class LeavesBlock extends Block {
    public LeavesBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) { return List.of(); }

    /** Plain decay: leaves without logs are not modelled, so a random tick always decays them. */
    @Override public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        m_49881_(state, level, pos, null, null, ItemStack.f_41583_);
        level.m_7471_(pos, false);
    }
}
