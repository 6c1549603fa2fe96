// Stand-in for the Forge 47 API: posted around drawing a living entity; M (the model type) is not used here.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

/**
 * Holds the entity and drawing state but no renderer, unlike the game's event, which also exposes
 * it.
 */
public class RenderLivingEvent<T extends LivingEntity, M> extends Event {
    private final T entity;
    private final float partialTick;
    private final PoseStack pose;
    private final MultiBufferSource buffers;
    private final int packedLight;

    public RenderLivingEvent(T entity, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        this.entity = entity;
        this.partialTick = partialTick;
        this.pose = pose;
        this.buffers = buffers;
        this.packedLight = packedLight;
    }

    public T getEntity() { return entity; }
    public float getPartialTick() { return partialTick; }
    public PoseStack getPoseStack() { return pose; }
    public MultiBufferSource getMultiBufferSource() { return buffers; }
    public int getPackedLight() { return packedLight; }

    public static class Post<T extends LivingEntity, M> extends RenderLivingEvent<T, M> {
        public Post(T entity, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight) { super(entity, partialTick, pose, buffers, packedLight); }
    }
}
