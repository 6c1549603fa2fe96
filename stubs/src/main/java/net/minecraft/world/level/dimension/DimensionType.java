// Stand-in for the Minecraft 1.20.1 API: the properties of a dimension the mod reads.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean f_223549_, boolean f_63856_) {
    public static final DimensionType OVERWORLD = new DimensionType(true, false);
    public static final DimensionType NETHER = new DimensionType(false, true);
    public static final DimensionType END = new DimensionType(false, false);
}
