// Stand-in for the Minecraft 1.20.1 API: a fluid type (only used as a tag type here).
package net.minecraft.world.level.material;

public class Fluid {}
