// Stand-in for the Minecraft 1.20.1 API: shears, which can perform the shears tool actions.
package net.minecraft.world.item;

import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

public class ShearsItem extends Item {
    public ShearsItem(Properties properties) { super(properties); }

    @Override public boolean canPerformAction(ItemStack stack, ToolAction action) { return ToolActions.DEFAULT_SHEARS_ACTIONS.contains(action); }
}
