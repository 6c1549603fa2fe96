// Stand-in for the Minecraft 1.20.1 API: a block entity holding a list of item slots (chests, barrels).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class RandomizableContainerBlockEntity extends BlockEntity implements Container {
    protected final NonNullList<ItemStack> items;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int size) {
        super(type, pos, state);
        items = NonNullList.m_122780_(size, ItemStack.f_41583_);
    }

    @Override public int m_6643_() { return items.size(); }
    @Override public ItemStack m_8020_(int slot) { return items.get(slot); }
    @Override public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); m_6596_(); }
    @Override public ItemStack m_7407_(int slot, int amount) { return items.get(slot).m_41619_() ? ItemStack.f_41583_ : items.get(slot).m_41620_(amount); }
    @Override public ItemStack m_8016_(int slot) { ItemStack stack = items.get(slot); items.set(slot, ItemStack.f_41583_); return stack; }
    @Override public void m_6596_() {}

    /** Saves the filled slots as an "Items" list of stacks with their slot numbers. */
    @Override protected void m_183515_(CompoundTag output) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).m_41619_()) continue;
            CompoundTag entry = new CompoundTag();
            entry.m_128344_("Slot", (byte) i);
            list.add(items.get(i).m_41739_(entry));
        }
        output.m_128365_("Items", list);
    }

    @Override public void m_142466_(CompoundTag input) {
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.f_41583_);
        ListTag list = input.m_128437_("Items", 10);
        // There is no range check, so a saved slot at or past the slot count throws, unlike
        // vanilla, which skips such entries.
        for (int i = 0; i < list.size(); i++) items.set(list.m_128728_(i).m_128445_("Slot") & 255, ItemStack.m_41712_(list.m_128728_(i)));
    }
}
