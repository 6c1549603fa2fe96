// Stand-in for the Minecraft 1.20.1 API: one slot of a menu, backed by a container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container f_40218_;
    private final int slot;
    public int f_40219_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
    }

    public int getContainerSlot() { return slot; }
    public ItemStack m_7993_() { return f_40218_.m_8020_(slot); }
    public void m_5852_(ItemStack stack) { f_40218_.m_6836_(slot, stack); m_6654_(); }
    /** Puts what fits into the slot; returns the rest. */
    public ItemStack m_150659_(ItemStack stack) { return m_150656_(stack, stack.m_41613_()); }

    /** Puts up to count items of the stack into the slot; returns the rest. */
    public ItemStack m_150656_(ItemStack stack, int count) {
        ItemStack current = m_7993_();
        if (stack.m_41619_() || !current.m_41619_() && !ItemStack.m_150942_(current, stack)) return stack;
        int room = (current.m_41619_() ? stack.m_41741_() : current.m_41741_() - current.m_41613_());
        int moved = Math.max(0, Math.min(room, Math.min(count, stack.m_41613_())));
        if (current.m_41619_()) m_5852_(stack.m_41620_(moved)); else { current.m_41769_(moved); stack.m_41774_(moved); m_6654_(); }
        return stack;
    }

    public void m_6654_() { f_40218_.m_6596_(); }
}
