// Stand-in for the Minecraft 1.20.1 API: an item stack on the ground that merges with its neighbours.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_32045_(stack);
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) { m_32045_(ItemStack.m_41712_(tag.m_128469_("Item"))); }
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128365_("Item", item.m_41739_(new CompoundTag())); }

    public ItemStack m_32055_() { return item; }
    public void m_32045_(ItemStack stack) { item = stack; }

    /** Every other tick on the server, merges into this stack what fits from nearby stacks. */
    @Override public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_ || f_19797_ % 2 != 0 || item.m_41619_()) return;
        for (ItemEntity other : m_9236_().m_6443_(ItemEntity.class, m_20191_().m_82400_(0.5), e -> e != this && e.m_6084_())) {
            if (!m_32026_(item, other.item)) continue;
            m_32045_(m_32029_(item, other.item, item.m_41741_()));
            if (other.item.m_41619_()) other.m_146870_();
        }
        if (item.m_41619_()) m_146870_();
    }

    public static boolean m_32026_(ItemStack first, ItemStack second) {
        return ItemStack.m_150942_(first, second) && first.m_41613_() + second.m_41613_() <= first.m_41741_();
    }

    /** Moves what fits (up to the limit) from the second stack onto a copy of the first. */
    public static ItemStack m_32029_(ItemStack first, ItemStack second, int limit) {
        ItemStack result = first.m_41777_();
        int moved = Math.min(Math.min(limit, result.m_41741_()) - result.m_41613_(), second.m_41613_());
        if (moved > 0) {
            result.m_41769_(moved);
            second.m_41774_(moved);
        }
        return result;
    }
}
