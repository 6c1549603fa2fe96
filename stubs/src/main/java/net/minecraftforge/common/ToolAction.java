// Stand-in for the Forge 47 API: a named tool action.
package net.minecraftforge.common;

public record ToolAction(String name) {}
