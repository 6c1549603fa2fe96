// Stand-in for the Minecraft 1.20.1 API: the hopper's transfer helper, moving a stack into a container slot by slot.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class HopperBlockEntity {
    /** Moves the stack into the container; returns the rest. */
    public static ItemStack m_59326_(Container from, Container to, ItemStack stack, Direction direction) {
        for (int i = 0; i < to.m_6643_() && !stack.m_41619_(); i++) stack = m_59320_(from, to, stack, i, direction);
        return stack;
    }

    private static ItemStack m_59320_(Container from, Container to, ItemStack stack, int slot, Direction direction) {
        ItemStack here = to.m_8020_(slot);
        if (here.m_41619_()) {
            to.m_6836_(slot, stack);
            return ItemStack.f_41583_;
        }
        if (m_59344_(here, stack)) {
            int moved = Math.min(stack.m_41613_(), here.m_41741_() - here.m_41613_());
            here.m_41769_(moved);
            stack.m_41774_(moved);
            to.m_6596_();
        }
        return stack;
    }

    private static boolean m_59344_(ItemStack here, ItemStack stack) {
        return here.m_41613_() < here.m_41741_() && ItemStack.m_150942_(here, stack);
    }
}
