/*
 * Draws a small feeding meter above the one supported animal the camera is aimed at, on the client
 * only. At the start of each render tick, frame() advances a frame counter, clears the cached
 * target and empties HayShimmerRenderer's per-frame band cache. Each entity's post-render event
 * then filters by config, zone and distance. The first event to pass in a frame casts one ray to
 * pick the target, and later events reuse it. Only the matching entity gets two textured quads: a
 * 90-unit background and a progress strip whose width follows feed out of 4.
 */
package ru.cysavex.survivalmod.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

import ru.cysavex.survivalmod.HayFeeding;
import ru.cysavex.survivalmod.Husbandry;
import ru.cysavex.survivalmod.HusbandryConfig;

@Mod.EventBusSubscriber(modid = "survivalmod", value = Dist.CLIENT)
public final class AnimalFeedOverlay {
    private static final ResourceLocation BACKGROUND = new ResourceLocation("survivalmod",
            "textures/gui/sprites/hud/animal_four_background.png");
    private static final ResourceLocation PROGRESS = new ResourceLocation("survivalmod",
            "textures/gui/sprites/hud/animal_four_progress.png");
    /**
     * frame counts render ticks, and targetFrame is the frame for which target was last computed.
     * Starting targetFrame at -1 makes the first render event always compute a target.
     */
    private static long frame;
    private static long targetFrame = -1;
    private static Entity target;

    @SubscribeEvent
    public static void frame(TickEvent.RenderTickEvent event) {
        if (event.phase == TickEvent.Phase.START) {
            frame++;
            target = null;
            // The shimmer band cache is keyed by phase, so it must be emptied once per frame or it
            // grows with every distinct phase value.
            HayShimmerRenderer.beginFrame();
        }
    }

    @SubscribeEvent
    public static void render(RenderLivingEvent.Post<?, ?> event) {
        Minecraft minecraft = Minecraft.m_91087_();
        LivingEntity animal = event.getEntity();
        double range = HusbandryConfig.DISPLAY_RANGE.get();
        // Distance is compared squared against range * range to avoid a square root. Animals in
        // zone 0 never show a meter.
        if (minecraft.f_91074_ == null || minecraft.f_91066_.f_92062_
                || !ClientConfig.SHOW.get() || !Husbandry.supported(animal) || HayFeeding.zone(animal) == 0
                || minecraft.f_91074_.m_20280_(animal) > range * range)
            return;
        // The ray cast runs at most once per frame, however many entities render, and every later
        // event in the same frame compares against the cached result.
        if (targetFrame != frame) {
            target = targeted(minecraft, range, event.getPartialTick());
            targetFrame = frame;
        }
        if (target != animal) return;

        PoseStack pose = event.getPoseStack();
        pose.m_85836_();
        pose.m_85837_(0, animal.m_20206_() + 0.25D, 0);
        pose.m_252781_(minecraft.m_91290_().m_253208_());
        // At 0.0125 per unit, the 90-unit bar is 1.125 blocks wide and the 5-unit bar is 0.0625
        // blocks tall. The negative x and y factors flip the axes for drawing.
        pose.m_85841_(-0.0125F, -0.0125F, 0.0125F);
        // Zone 2 dims the meter by tinting both quads 105 of 255 instead of full white.
        int brightness = HayFeeding.zone(animal) == 2 ? 105 : 255;
        draw(event, pose, "animal_four_background", 90, brightness);
        // Feed is out of 4, so feed 3 gives floor(90 * 3 / 4) = 67 units. A feed of 0 gives 0, and
        // the progress quad is skipped.
        int fill = (int) Math.floor(90d * Husbandry.feed(animal) / 4);
        if (fill > 0) draw(event, pose, "animal_four_progress", fill, brightness);
        pose.m_85849_();
    }

    /** A single ray from the rendering camera finds the block first and then the nearest entity before it. */
    private static Entity targeted(Minecraft minecraft, double range, float partial) {
        if (range <= 0.0D || minecraft.f_91073_ == null) return null;
        Camera camera = minecraft.f_91063_.m_109153_();
        Entity eye = camera.m_90592_();
        if (eye == null) return null;
        Vec3 from = camera.m_90583_();
        Vec3 look = lookDirection(camera);
        // The ray is lengthened by the gap between the camera and the player's eye position, so
        // range is still counted from the player when the camera sits away from them.
        double distance = range + from.m_82554_(minecraft.f_91074_.m_20299_(partial));
        Vec3 to = from.m_82549_(look.m_82490_(distance));
        BlockHitResult blockHit = minecraft.f_91073_.m_45547_(new ClipContext(from, to,
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, minecraft.f_91074_));
        // limit holds a squared distance, like every hit value compared with it below.
        double limit = blockHit.m_6662_() == HitResult.Type.MISS ? distance * distance : from.m_82557_(blockHit.m_82450_());
        Entity closest = null;
        // The search box spans the whole ray and is grown by 2 on every side, so entities near the
        // ray are tested too.
        for (Entity entity : minecraft.f_91073_.m_6249_(eye, new AABB(from, to).m_82400_(2.0),
                entity -> entity.m_6084_() && !entity.m_5833_() && entity.m_6087_() && entity != minecraft.f_91074_)) {
            AABB box = interpolatedBounds(entity.m_20191_(), entity.m_20182_(),
                    new Vec3(entity.f_19790_, entity.f_19791_, entity.f_19792_), partial)
                    .m_82400_(entity.m_6143_());
            // A camera inside an entity's box counts as distance 0, so that entity wins. An entity
            // the ray misses gets infinity and is never chosen.
            double hit = box.m_82390_(from) ? 0D : box.m_82371_(from, to).map(from::m_82557_).orElse(Double.POSITIVE_INFINITY);
            // Strict less-than keeps the first entity found when two hits are equally far.
            if (hit < limit) {
                limit = hit;
                closest = entity;
            }
        }
        return closest;
    }

    /**
     * Shifts the box by the offset between the rendered position and the point m_165921_ returns
     * for previous, rendered and partial.
     */
    static AABB interpolatedBounds(AABB box, Vec3 rendered, Vec3 previous, float partial) {
        return box.m_82383_(previous.m_165921_(rendered, partial).m_82546_(rendered));
    }

    /** Forward direction of the camera. */
    static Vec3 lookDirection(Camera camera) {
        return new Vec3(camera.m_253058_());
    }

    /**
     * Draws one quad from x = -45 to -45 + width and y = -5 to 0. The u coordinate runs from 0 to
     * width / 90, so a shorter strip crops the texture instead of squeezing it.
     */
    private static void draw(RenderLivingEvent.Post<?, ?> event, PoseStack pose, String sprite, int width, int brightness) {
        ResourceLocation texture = sprite.equals("animal_four_progress") ? PROGRESS : BACKGROUND;
        VertexConsumer consumer = event.getMultiBufferSource().m_6299_(RenderType.m_110497_(texture));
        Matrix4f matrix = pose.m_85850_().m_252922_();
        float left = -45F, top = -5F, end = width / 90F;
        // The progress quad sits at z -0.1, so it is drawn apart from the background quad at z 0.
        float z = sprite.equals("animal_four_progress") ? -0.1F : 0F;
        int packed = event.getPackedLight();
        consumer.m_252986_(matrix, left, top, z).m_6122_(brightness, brightness, brightness, 255).m_7421_(0F, 0F).m_85969_(packed).m_5752_();
        consumer.m_252986_(matrix, left, top + 5F, z).m_6122_(brightness, brightness, brightness, 255).m_7421_(0F, 1F).m_85969_(packed).m_5752_();
        consumer.m_252986_(matrix, left + width, top + 5F, z).m_6122_(brightness, brightness, brightness, 255).m_7421_(end, 1F).m_85969_(packed).m_5752_();
        consumer.m_252986_(matrix, left + width, top, z).m_6122_(brightness, brightness, brightness, 255).m_7421_(end, 0F).m_85969_(packed).m_5752_();
    }
}
