// Stand-in for the Minecraft 1.20.1 API: an open menu with its slots and the carried stack.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    private ItemStack carried = ItemStack.f_41583_;
    private final List<Slot> dragged = new ArrayList<>();

    protected AbstractContainerMenu(MenuType<?> type, int id) {}

    /** A click on a slot: pick up and put down, shift-click, hotbar swap, even drag and double-click. */
    public void m_150399_(int slot, int button, ClickType type, Player player) { m_150430_(slot, button, type, player); }

    private void m_150430_(int index, int button, ClickType type, Player player) {
        if (type == ClickType.QUICK_CRAFT) {
            // Button 0 starts a drag, 1 adds a slot, 2 splits the carried stack evenly over the slots.
            if (button == 0) dragged.clear();
            else if (button == 1) dragged.add(f_38839_.get(index));
            else if (button == 2 && !dragged.isEmpty()) {
                int each = carried.m_41613_() / dragged.size();
                for (Slot slot : dragged) {
                    ItemStack part = carried.m_41620_(each);
                    carried.m_41769_(m_38899_(slot, part, true) ? slot.m_150656_(part, each).m_41613_() : part.m_41613_());
                }
                dragged.clear();
            }
            return;
        }
        if (index < 0) return;
        Slot slot = f_38839_.get(index);
        ItemStack here = slot.m_7993_();
        if (type == ClickType.PICKUP) {
            if (carried.m_41619_()) {
                if (!here.m_41619_()) carried = slot.f_40218_.m_7407_(slot.getContainerSlot(), button == 0 ? here.m_41613_() : (here.m_41613_() + 1) / 2);
            } else if (here.m_41619_() || ItemStack.m_150942_(here, carried)) {
                carried = slot.m_150656_(carried, button == 0 ? carried.m_41613_() : 1);
            } else {
                slot.m_5852_(carried);
                carried = here;
            }
        } else if (type == ClickType.QUICK_MOVE) {
            m_7648_(player, index);
        } else if (type == ClickType.SWAP) {
            Inventory inventory = player.m_150109_();
            slot.m_5852_(inventory.m_8020_(button));
            inventory.m_6836_(button, here);
        } else if (type == ClickType.PICKUP_ALL && !carried.m_41619_()) {
            for (Slot other : f_38839_) {
                int room = carried.m_41741_() - carried.m_41613_();
                if (room > 0 && !other.m_7993_().m_41619_() && m_38899_(other, carried, true))
                    carried.m_41769_(other.f_40218_.m_7407_(other.getContainerSlot(), room).m_41613_());
            }
        }
    }

    /** Whether the stack may join the slot: an empty slot, or a matching stack with room. */
    public static boolean m_38899_(Slot slot, ItemStack stack, boolean sizeMatters) {
        ItemStack here = slot == null ? ItemStack.f_41583_ : slot.m_7993_();
        if (here.m_41619_()) return true;
        return ItemStack.m_150942_(here, stack) && here.m_41613_() + (sizeMatters ? 0 : stack.m_41613_()) <= stack.m_41741_();
    }

    /** Shift-click: moves the slot's stack elsewhere in the menu; this menu has nowhere to move it. */
    public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }

    /** Tops up matching stacks in slots start..end-1, then fills empty ones; true if anything moved. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
                ItemStack here = slot.m_7993_();
                if (pass == 0 && !here.m_41619_() && ItemStack.m_150942_(here, stack)) {
                    int room = Math.min(stack.m_41613_(), here.m_41741_() - here.m_41613_());
                    if (room <= 0) continue;
                    here.m_41769_(room);
                    stack.m_41774_(room);
                    slot.m_6654_();
                    moved = true;
                } else if (pass == 1 && here.m_41619_()) {
                    slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), stack.m_41741_())));
                    moved = true;
                }
            }
        }
        return moved;
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    public Slot m_38853_(int index) { return f_38839_.get(index); }
    public ItemStack m_142621_() { return carried; }
    public void m_142503_(ItemStack stack) { carried = stack; }
}
