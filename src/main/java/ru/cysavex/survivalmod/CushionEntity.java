/*
 * Entity form of the cushion, returned to Cushions.ITEM when it goes away. Interaction returns
 * PASS when the player's m_36341_ or the cushion's own m_20160_ holds; otherwise, where
 * m_9236_().f_46443_ is false, the player's m_20329_ is called with the cushion. Damage from an
 * allowed source removes it, and the periodic check in m_8119_ drops and removes it once its
 * footing or space is lost. The three methods that take no argument or a CompoundTag are empty, so
 * it keeps no state of its own.
 */
package ru.cysavex.survivalmod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public final class CushionEntity extends Entity {
    public CushionEntity(EntityType<? extends CushionEntity> type, Level level) { super(type, level); }
    protected void m_8097_() {}
    protected void m_7378_(CompoundTag tag) {}
    protected void m_7380_(CompoundTag tag) {}
    public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
    @Override public boolean m_6087_() { return true; }
    @Override public double m_6048_() { return 0.25D; }

    @Override public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (player.m_36341_() || m_20160_()) return InteractionResult.PASS;
        if (!m_9236_().f_46443_) player.m_20329_(this);
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    @Override public ItemStack m_142340_() { return new ItemStack(Cushions.ITEM.get()); }

    /**
     * A Player source is refused unless its m_36326_ holds and the level's m_7966_ allows it at
     * this entity's position. Other sources go straight to removal once they pass the m_6673_
     * check.
     */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        if (source.m_7639_() instanceof Player p && !(p.m_36326_() && m_9236_().m_7966_(p, m_20183_()))) return false;
        if (!m_9236_().f_46443_) {
            // The item drop is skipped only for a Player source whose m_150110_().f_35937_ is set;
            // removal happens in both cases.
            if (!(source.m_7639_() instanceof Player p) || !p.m_150110_().f_35937_)
                m_19998_(Cushions.ITEM.get());
            m_146870_();
        }
        return true;
    }

    @Override public void m_8119_() {
        super.m_8119_();
        // Once a second, drop back to an item if the block below no longer supports it or the spot is obstructed.
        if (!m_9236_().f_46443_ && f_19797_ % 20 == 0) {
            BlockPos below = m_20183_().m_7495_();
            if (!m_9236_().m_8055_(below).m_60783_(m_9236_(), below, Direction.UP) || !m_9236_().m_45786_(this)) {
                m_19998_(Cushions.ITEM.get());
                m_146870_();
            }
        }
    }
}
