// Stand-in for the Minecraft 1.20.1 API: the player's 36 slots, armour and off hand.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    public int f_35977_;
    public final Player f_35978_;
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);

    public Inventory(Player player) { this.f_35978_ = player; }

    public ItemStack m_36056_() { return f_35974_.get(f_35977_); }

    @Override public int m_6643_() { return 41; }

    @Override public ItemStack m_8020_(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return ItemStack.f_41583_;
    }

    @Override public void m_6836_(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) { list.set(slot, stack); return; }
            slot -= list.size();
        }
    }

    @Override public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        return stack.m_41619_() ? ItemStack.f_41583_ : stack.m_41620_(amount);
    }

    @Override public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        m_6836_(slot, ItemStack.f_41583_);
        return stack;
    }

    /**
     * Empty here; Minecraft's Inventory counts each change.
     */
    @Override public void m_6596_() {}

    /** Adds to a matching stack with room, else to an empty slot, until all is placed or nothing fits. */
    public boolean m_36054_(ItemStack stack) {
        while (!stack.m_41619_()) {
            int i = m_36050_(stack);
            if (i >= 0) {
                ItemStack slot = f_35974_.get(i);
                int moved = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
                slot.m_41769_(moved);
                stack.m_41774_(moved);
                continue;
            }
            for (i = 0; i < f_35974_.size() && !f_35974_.get(i).m_41619_(); i++);
            if (i == f_35974_.size()) break;
            f_35974_.set(i, stack.m_41620_(Math.min(stack.m_41613_(), stack.m_41741_())));
        }
        return stack.m_41619_();
    }

    /** The first main slot whose stack can take more of this one, or -1. */
    public int m_36050_(ItemStack stack) {
        // Checks only the 36 main slots, in order; Minecraft's version tries the selected slot,
        // then the off hand, before the main slots.
        for (int i = 0; i < f_35974_.size(); i++) if (m_36014_(f_35974_.get(i), stack)) return i;
        return -1;
    }

    private boolean m_36014_(ItemStack slot, ItemStack stack) {
        return !slot.m_41619_() && ItemStack.m_150942_(slot, stack) && slot.m_41613_() < slot.m_41741_();
    }
}
