// Stand-in for the Minecraft 1.20.1 API: a plain block that carries one block entity type (chest, barrel, smoker, campfire).
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityBlock extends Block implements EntityBlock {
    private final Supplier<BlockEntityType<?>> type;

    public BlockEntityBlock(BlockBehaviour.Properties properties, Supplier<BlockEntityType<?>> type) {
        super(properties);
        this.type = type;
    }

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return type.get().m_155264_(pos, state); }
}
