// Stand-in for the Minecraft 1.20.1 API: GUI drawing; the stand-in keeps a list of what it was asked to draw.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** One drawing call: a texture id, "fill", "text:..." or "item:..."; position after the pose; texture offset; size; colour. */
    public record Drawn(String what, int x, int y, float u, float v, int width, int height, int color) {}

    public final List<Drawn> drawn = new ArrayList<>();
    private final int width, height;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int m_280182_() { return width; }
    public int m_280206_() { return height; }
    public PoseStack m_280168_() { return pose; }
    public MultiBufferSource.BufferSource m_280091_() { return buffers; }
    /**
     * Empty here; the game flushes its buffered draws at this call.
     */
    public void m_280262_() {}

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        draw(texture.toString(), x, y, u, v, width, height, -1);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        draw(texture.toString(), x, y, u, v, width, height, -1);
    }

    /**
     * Corners are not swapped here, so x1 below x0 records a negative width; the game orders the
     * corners before filling.
     */
    public void m_280509_(int x0, int y0, int x1, int y1, int color) { draw("fill", x0, y0, 0, 0, x1 - x0, y1 - y0, color); }
    public void m_280137_(Font font, String text, int x, int y, int color) { draw("text:" + text, x, y, 0, 0, 0, 0, color); }
    public void m_280480_(ItemStack stack, int x, int y) { draw("item:" + BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()), x, y, 0, 0, 16, 16, -1); }

    private void draw(String what, int x, int y, float u, float v, int width, int height, int color) {
        Vector3f at = pose.m_85850_().m_252922_().transformPosition(x, y, 0, new Vector3f());
        drawn.add(new Drawn(what, Math.round(at.x), Math.round(at.y), u, v, width, height, color));
    }
}
