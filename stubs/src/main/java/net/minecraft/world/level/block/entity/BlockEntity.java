// Stand-in for the Minecraft 1.20.1 API: data attached to a block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    private final BlockState blockState;
    protected boolean f_58859_;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    public BlockEntityType<?> m_58903_() { return type; }
    public Level m_58904_() { return f_58857_; }
    public void m_142339_(Level level) { f_58857_ = level; }
    public BlockPos m_58899_() { return f_58858_; }
    public BlockState m_58900_() { return blockState; }
    public boolean m_58901_() { return f_58859_; }
    public void m_7651_() { f_58859_ = true; }
    public void m_6339_() { f_58859_ = false; }
    public void onLoad() {}
    public void onChunkUnloaded() {}
    /**
     * Empty here; vanilla marks the chunk as needing a save.
     */
    public void m_6596_() {}

    protected void m_183515_(CompoundTag output) {}
    public void m_142466_(CompoundTag input) {}
    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }
    /**
     * Writes no id or position keys, unlike vanilla's full-metadata save, which adds the type id
     * and x, y, z.
     */
    public CompoundTag m_187480_() { return m_187482_(); }
    public void handleUpdateTag(CompoundTag tag) { m_142466_(tag); }
    public CompoundTag m_5995_() { return new CompoundTag(); }
    public Packet<ClientGamePacketListener> m_58483_() { return null; }
    /** Host hook: one server tick of a block entity that ticks (furnaces, campfires). */
    public void tickServer() {}
}
