/*
 * Renders a cushion entity as one cube taken from a registered model layer, with a single white
 * texture. layer() defines the mesh: a cube at -31, -4, -1 of size 16x4x16, offset by the part
 * pose 23, 4, -7, so it spans x -8..8, y 0..4 and z -8..8 in model units, shrunk by 0.005 on each
 * side. The renderer loads that layer through LAYER, so layer() and LAYER must be registered
 * together. Each frame the pose is turned by 180 minus yaw, turned 180 degrees about a second axis
 * and moved 0.25 down. The model is drawn with the given light and no overlay tint, and then the
 * base render runs.
 */
package ru.cysavex.survivalmod.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import ru.cysavex.survivalmod.CushionEntity;

/** Renders the cushion as a single 16x4x16 cube. */
public final class CushionRenderer extends EntityRenderer<CushionEntity> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            new net.minecraft.resources.ResourceLocation("survivalmod", "cushion"), "main");
    private static final net.minecraft.resources.ResourceLocation TEXTURE = new net.minecraft.resources.ResourceLocation(
            "survivalmod", "textures/entity/cushion/white.png");
    private final ModelPart model;

    public CushionRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = context.m_174023_(LAYER);
        this.f_114477_ = 0.4F;
    }

    public static LayerDefinition layer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("cushion", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171488_(-31.0F, -4.0F, -1.0F, 16.0F, 4.0F, 16.0F, new CubeDeformation(-0.005F)), PartPose.m_171419_(23.0F, 4.0F, -7.0F));
        // The UV space is 64x64, so the texture file must match that size.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public net.minecraft.resources.ResourceLocation m_5478_(CushionEntity cushion) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(CushionEntity cushion, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        // Subtracting yaw from 180 makes the cushion turn with the entity's yaw.
        pose.m_252781_(Axis.f_252436_.m_252977_(180F - yaw));
        pose.m_252781_(Axis.f_252529_.m_252977_(180F));
        pose.m_85837_(0.0D, -0.25D, 0.0D);
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110452_(TEXTURE));
        this.model.m_104301_(pose, consumer, light, OverlayTexture.f_118083_);
        // The pose is popped before the base render, so the base call gets the untransformed pose.
        pose.m_85849_();
        super.m_7392_(cushion, yaw, partial, pose, buffers, light);
    }
}
