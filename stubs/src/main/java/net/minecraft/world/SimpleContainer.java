// Stand-in for the Minecraft 1.20.1 API: a container backed by a list.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    protected final NonNullList<ItemStack> items;

    public SimpleContainer(int size) { items = NonNullList.m_122780_(size, ItemStack.f_41583_); }

    public SimpleContainer(ItemStack... stacks) {
        this(stacks.length);
        for (int i = 0; i < stacks.length; i++) items.set(i, stacks[i]);
    }

    @Override public int m_6643_() { return items.size(); }
    @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_; }
    /**
     * Unlike the game, this does not cut an oversized stack down to the slot limit.
     */
    @Override public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); m_6596_(); }
    @Override public void m_6596_() {}

    @Override public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = items.get(slot);
        if (stack.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack split = stack.m_41620_(amount);
        m_6596_();
        return split;
    }

    @Override public ItemStack m_8016_(int slot) {
        ItemStack stack = items.get(slot);
        items.set(slot, ItemStack.f_41583_);
        return stack;
    }

    public List<ItemStack> m_19195_() {
        List<ItemStack> removed = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) if (!items.get(i).m_41619_()) removed.add(m_8016_(i));
        return removed;
    }

    /** Tops up matching stacks, then fills empty slots; returns what did not fit. */
    public ItemStack m_19173_(ItemStack stack) {
        m_19191_(stack);
        // Shrinks and returns the caller's own stack, where the game fills a copy and returns an
        // empty stack once everything fits.
        for (int i = 0; i < items.size() && !stack.m_41619_(); i++) if (items.get(i).m_41619_()) m_6836_(i, stack.m_41620_(Math.min(stack.m_41613_(), stack.m_41741_())));
        return stack;
    }

    private void m_19191_(ItemStack stack) {
        for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
            ItemStack here = items.get(i);
            if (here.m_41619_() || !ItemStack.m_150942_(here, stack)) continue;
            int moved = Math.min(stack.m_41613_(), here.m_41741_() - here.m_41613_());
            if (moved > 0) { here.m_41769_(moved); stack.m_41774_(moved); m_6596_(); }
        }
    }
}
