// Stand-in for the Forge 47 API: the tool actions the mod asks about.
package net.minecraftforge.common;

import java.util.Set;

public class ToolActions {
    public static final ToolAction SHEARS_DIG = new ToolAction("shears_dig");
    public static final ToolAction SHEARS_HARVEST = new ToolAction("shears_harvest");
    public static final Set<ToolAction> DEFAULT_SHEARS_ACTIONS = Set.of(SHEARS_DIG, SHEARS_HARVEST);
}
