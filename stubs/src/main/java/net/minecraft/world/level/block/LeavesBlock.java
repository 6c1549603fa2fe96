// Stand-in for the Minecraft 1.20.1 API: leaves, which drop nothing of their own in the plain loot.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

public class LeavesBlock extends Block {
    public LeavesBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) { return List.of(); }
}
