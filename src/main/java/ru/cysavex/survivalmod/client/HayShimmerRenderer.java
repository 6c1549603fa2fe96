/*
 * Draws a brief translucent shimmer that sweeps diagonally over the faces of a started hay feed
 * block. A per-block phase cycles over 100 ticks, and only phases below 24 draw anything. For each
 * phase, five thin strips of the unit square, between lines u + v = c, are built by polygon
 * clipping and cached until the next frame. Each exposed face receives the strips as fan
 * triangles, with alpha set by a sine envelope and a per-band strength.
 */
package ru.cysavex.survivalmod.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import ru.cysavex.survivalmod.HayFeedBlockEntity;

/** Draws a diagonal shimmer sweep over the exposed faces of a started hay feed block. */
public final class HayShimmerRenderer implements BlockEntityRenderer<HayFeedBlockEntity> {
    /**
     * Keyed by the exact phase value, so blocks that share a phase in a frame reuse the same
     * polygons. AnimalFeedOverlay.frame clears it at each render-tick start.
     */
    private static final Map<Double, List<List<double[]>>> FRAME_BANDS = new HashMap<>();
    static void beginFrame() { FRAME_BANDS.clear(); }

    /** Five diagonal bands for the given phase, each clipped to the unit face square; cached per frame. */
    static List<List<double[]>> bands(double phase) {
        return FRAME_BANDS.computeIfAbsent(phase, value -> {
            // The centre moves from -0.2 at phase 0 to 2.2 at phase 24, which crosses the full u +
            // v range of 0 to 2. For example, phase 12 gives centre 1.0.
            double center = -0.2D + value / 24D * 2.4D;
            var bands = new ArrayList<List<double[]>>(5);
            for (int shell = 0; shell < 5; shell++) {
                // The five bands are each 0.05 wide and together cover centre - 0.125 to centre +
                // 0.125. Shell 0 starts at centre - 0.125, and shell 4 ends at centre + 0.125.
                double lower = center + (shell - 2.5D) * 0.05D;
                bands.add(clipped(lower, lower + 0.05D));
            }
            return bands;
        });
    }
    private static final Direction[] FACES = Direction.values();
    private static final float[] STRENGTH = {0.20F, 0.55F, 1.0F, 0.55F, 0.20F};
    private static final List<double[]> SQUARE = List.of(
            new double[]{0, 0}, new double[]{1, 0}, new double[]{1, 1}, new double[]{0, 1});

    /** Animation phase in a 100-tick cycle, offset per block position. */
    public static double phase(long tick, float partialTick, long block) {
        // floorMod keeps the block offset and the sum within 0..99 even for negative values, and
        // partialTick adds the fraction. For example, tick 250 and block key 30 give (250 + 30)
        // mod 100 = 80.
        return Math.floorMod(tick + Math.floorMod(block, 100L), 100L) + partialTick;
    }

    public HayShimmerRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(HayFeedBlockEntity tile, float partialTick, PoseStack pose,
                        MultiBufferSource buffers, int packedLight, int packedOverlay) {
        if (!tile.started() || tile.m_58904_() == null) return;
        double phase = phase(tile.m_58904_().m_46467_(), partialTick, tile.m_58899_().m_121878_());
        drawSweep(phase, pose, buffers, packedLight, face -> {
            BlockPos neighbor = tile.m_58899_().m_121945_(face);
            // A face is drawn only when its neighbouring block's state fails the m_60804_ test.
            return !tile.m_58904_().m_8055_(neighbor).m_60804_(tile.m_58904_(), neighbor);
        });
    }

    static void drawSweep(double phase, PoseStack pose, MultiBufferSource buffers,
                          int packedLight, java.util.function.Predicate<Direction> visible) {
        // Phases 24 and above draw nothing, so the sweep is visible for 24 of every 100 ticks.
        if (phase >= 24D) return;
        // The envelope rises from 0 at phase 0 to 1 at phase 12 and falls back to 0 at phase 24.
        float envelope = (float) Math.sin(Math.PI * phase / 24D);
        VertexConsumer buffer = buffers.m_6299_(RenderType.m_269166_());
        List<List<double[]>> bands = bands(phase);
        for (Direction face : FACES) {
            if (!visible.test(face)) continue;
            for (int band = 0; band < 5; band++) {
                // Peak alpha is 0.18, reached by the centre band at phase 12. The outer bands
                // reach 0.036.
                float alpha = envelope * STRENGTH[band] * 0.18F;
                List<double[]> polygon = bands.get(band);
                // Fans the convex polygon from its first vertex. Each triangle is emitted as four
                // vertices, with the last one repeated, and a clipped-away band with no vertices
                // emits nothing.
                for (int i = 1; i + 1 < polygon.size(); i++) {
                    vertex(buffer, pose, face, polygon.get(0), alpha, packedLight);
                    vertex(buffer, pose, face, polygon.get(i), alpha, packedLight);
                    vertex(buffer, pose, face, polygon.get(i + 1), alpha, packedLight);
                    vertex(buffer, pose, face, polygon.get(i + 1), alpha, packedLight);
                }
            }
        }
    }

    /**
     * The first clip keeps u + v >= from, and the second keeps u + v <= to, leaving the strip
     * between the two lines.
     */
    private static List<double[]> clipped(double from, double to) {
        return clip(clip(SQUARE, from, true), to, false);
    }

    /** Clips a polygon against the line {@code u + v = value}, keeping the side above or below it. */
    private static List<double[]> clip(List<double[]> polygon, double value, boolean lower) {
        var clipped = new ArrayList<double[]>();
        // An empty polygon stays empty, which lets a band fully outside the square pass through
        // both clips as empty.
        if (polygon.isEmpty()) return clipped;
        double[] previous = polygon.get(polygon.size() - 1);
        double previousSide = previous[0] + previous[1] - value;
        for (double[] current : polygon) {
            double currentSide = current[0] + current[1] - value;
            boolean currentInside = lower ? currentSide >= 0 : currentSide <= 0;
            boolean previousInside = lower ? previousSide >= 0 : previousSide <= 0;
            if (currentInside != previousInside) {
                // The two inside flags differ only when one side value lies strictly on the outer
                // side, so previousSide minus currentSide is never zero here.
                double fraction = previousSide / (previousSide - currentSide);
                clipped.add(new double[]{previous[0] + (current[0] - previous[0]) * fraction,
                        previous[1] + (current[1] - previous[1]) * fraction});
            }
            if (currentInside) clipped.add(current);
            previous = current;
            previousSide = currentSide;
        }
        return clipped;
    }

    /** Maps a face-local (u, v) point onto the given cube face, pushed slightly outward. */
    private static void vertex(VertexConsumer buffer, PoseStack pose, Direction face, double[] uv,
                               float alpha, int packedLight) {
        // inset moves each vertex 0.001 outside the unit cube, so the shimmer lies just off the
        // block's surface.
        float u = (float) uv[0], v = (float) uv[1], inset = 0.001F;
        float x = u, y = v, z = 0F;
        switch (face) {
            case NORTH -> z = -inset;
            case SOUTH -> { x = 1 - u; z = 1 + inset; }
            case EAST -> { x = 1 + inset; z = u; }
            case WEST -> { x = -inset; z = 1 - u; }
            case UP -> { y = 1 + inset; z = 1 - v; }
            case DOWN -> { y = -inset; z = v; }
        }
        buffer.m_252986_(pose.m_85850_().m_252922_(), x, y, z)
                .m_85950_(1F, 1F, 1F, alpha).m_5752_();
    }

    @Override
    public int m_142163_() {
        return 32;
    }
}
