// Stand-in for the Minecraft 1.20.1 API: a true/false block state property.
package net.minecraft.world.level.block.state.properties;

public record BooleanProperty(String name) {}
