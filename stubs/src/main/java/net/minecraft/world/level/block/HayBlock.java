// Stand-in for the Minecraft 1.20.1 API: the hay bale.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class HayBlock extends RotatedPillarBlock {
    public HayBlock(BlockBehaviour.Properties properties) { super(properties); }
}
