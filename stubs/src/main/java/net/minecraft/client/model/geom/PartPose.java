// Stand-in for the Minecraft 1.20.1 API: where a model part sits, in pixels (1/16 block).
package net.minecraft.client.model.geom;

public record PartPose(float x, float y, float z) {
    public static PartPose m_171419_(float x, float y, float z) { return new PartPose(x, y, z); }
}
