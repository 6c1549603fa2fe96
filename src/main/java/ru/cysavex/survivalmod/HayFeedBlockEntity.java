/*
 * Block entity holding how much of one hay feed is left, as a fraction clamped by
 * FeedEconomy.bounded with an upper bound of 1.0 and starting full. It adds its position to
 * HayFeeding's per-level set in onLoad and removes it in m_7651_ and onChunkUnloaded, so feeding
 * passes only see loaded blocks. The value is saved and read under the tag key feed_remaining, and
 * m_5995_ and m_58483_ return the tag and packet built from this entity.
 */
package ru.cysavex.survivalmod;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HayFeedBlockEntity extends BlockEntity {
    private double remaining = 1.0d;

    public HayFeedBlockEntity(BlockPos pos, BlockState state) {
        super(Husbandry.HAY_ENTITY.get(), pos, state);
    }

    public double remaining() {
        return remaining;
    }

    @Override public void onLoad() {
        super.onLoad();
        HayFeeding.register(this);
    }

    @Override public void m_7651_() {
        HayFeeding.unregister(this);
        super.m_7651_();
    }

    @Override public void onChunkUnloaded() {
        HayFeeding.unregister(this);
        super.onChunkUnloaded();
    }

    /**
     * Calls m_6596_ and, when f_58857_ is set and its f_46443_ flag is false, sends an update with
     * flag 2 only when started() flips; for example, 1.0 to 0.75 or 0.25 to 0.0 does, and 0.75 to
     * 0.5 does not.
     */
    public void setRemaining(double value) {
        boolean wasStarted = started();
        remaining = FeedEconomy.bounded(value, 1.0d);
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_ && wasStarted != started()) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);
        }
    }

    /**
     * False both when untouched (1.0) and when used up (0.0).
     */
    public boolean started() {
        return remaining < 1.0d && remaining > 0.0d;
    }

    @Override public CompoundTag m_5995_() {
        return m_187482_();
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override protected void m_183515_(CompoundTag output) {
        super.m_183515_(output);
        output.m_128347_("feed_remaining", remaining);
    }

    @Override public void m_142466_(CompoundTag input) {
        super.m_142466_(input);
        // A tag without feed_remaining loads as a full feed of 1.0.
        remaining = FeedEconomy.bounded(input.m_128441_("feed_remaining")
                ? input.m_128459_("feed_remaining")
                : 1.0d, 1.0d);
    }

    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
