// Stand-in for the Minecraft 1.20.1 API: a block with its one property the host needs (a fluid level, cake bites or a lit campfire).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block block;
    private final int level;

    public BlockState(Block block, int level) {
        this.block = block;
        this.level = level;
    }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block other) { return block == other; }
    public int level() { return level; }
    /**
     * The property argument is ignored: every integer and boolean property shares the one level
     * value, and a block without the property gives it instead of throwing, as vanilla does.
     */
    public Integer m_61143_(IntegerProperty property) { return level; }
    public BlockState m_61124_(IntegerProperty property, Integer value) { return new BlockState(block, value); }
    public Boolean m_61143_(BooleanProperty property) { return level != 0; }
    public BlockState m_61124_(BooleanProperty property, Boolean value) { return new BlockState(block, value ? 1 : 0); }
    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) { return block.m_6227_(this, level, hit.m_82425_(), player, hand, hit); }
    public boolean m_60795_() { return block.properties().air; }
    public boolean m_60804_(BlockGetter getter, BlockPos pos) { return block.properties().sturdy; }
    public boolean m_60783_(BlockGetter getter, BlockPos pos, Direction face) { return block.properties().sturdy; }
    public boolean m_247087_() { return block.properties().replaceable; }
    public FluidState m_60819_() { return block instanceof LiquidBlock ? new FluidState(block, level == 0) : FluidState.EMPTY; }

    @Override public String toString() { return "Block{" + block + "}" + (level > 0 ? "[level=" + level + "]" : ""); }
}
