// Stand-in for the Minecraft 1.20.1 API: the campfire block, lit when placed; its block entity cooks while lit and cools down while not.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class CampfireBlock extends BlockEntityBlock {
    public static final BooleanProperty LIT = new BooleanProperty("lit");

    public CampfireBlock(BlockBehaviour.Properties properties) {
        super(properties, () -> BlockEntityType.CAMPFIRE);
        registerDefaultState(m_49966_().m_61124_(LIT, true));
    }
}
