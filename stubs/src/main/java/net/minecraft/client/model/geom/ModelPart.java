// Stand-in for the Minecraft 1.20.1 API: a baked model part; rendering sends the eight corners of each box.
package net.minecraft.client.model.geom;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class ModelPart {
    private final List<float[]> boxes;
    private final PartPose pose;
    private final List<ModelPart> children;

    /** Boxes as min x, y, z and max x, y, z in pixels. */
    public ModelPart(List<float[]> boxes, PartPose pose, List<ModelPart> children) {
        this.boxes = boxes;
        this.pose = pose;
        this.children = children;
    }

    public void m_104301_(PoseStack stack, VertexConsumer consumer, int light, int overlay) {
        stack.m_85836_();
        stack.m_252880_(pose.x() / 16F, pose.y() / 16F, pose.z() / 16F);
        for (float[] box : boxes)
            for (int corner = 0; corner < 8; corner++)
                consumer.m_252986_(stack.m_85850_().m_252922_(), box[(corner & 1) * 3] / 16F, box[1 + (corner >> 1 & 1) * 3] / 16F,
                        box[2 + (corner >> 2) * 3] / 16F).m_85950_(1, 1, 1, 1).m_7421_(0, 0).m_85969_(light).m_5752_();
        for (ModelPart child : children) child.m_104301_(stack, consumer, light, overlay);
        stack.m_85849_();
    }
}
