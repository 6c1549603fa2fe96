// Stand-in for the Minecraft 1.20.1 API: a vertex sink; the stand-in keeps every finished vertex.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class VertexConsumer {
    /** Every finished vertex: x, y, z (transformed), red, green, blue, alpha (0..1), u, v. */
    public final List<float[]> vertices = new ArrayList<>();
    private final float[] next = new float[9];

    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        Vector3f at = pose.transformPosition(x, y, z, new Vector3f());
        next[0] = at.x;
        next[1] = at.y;
        next[2] = at.z;
        return this;
    }

    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) { return m_85950_(red / 255F, green / 255F, blue / 255F, alpha / 255F); }

    public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        next[3] = red;
        next[4] = green;
        next[5] = blue;
        next[6] = alpha;
        return this;
    }

    public VertexConsumer m_7421_(float u, float v) {
        next[7] = u;
        next[8] = v;
        return this;
    }

    public VertexConsumer m_85969_(int light) { return this; }
    public void m_5752_() { vertices.add(next.clone()); }
}
