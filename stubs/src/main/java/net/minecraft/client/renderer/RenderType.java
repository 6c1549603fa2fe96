// Stand-in for the Minecraft 1.20.1 API: render types, named by the factory that made them, with their texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    public static RenderType m_110497_(ResourceLocation texture) { return new RenderType("m_110497_", texture); }
    public static RenderType m_110452_(ResourceLocation texture) { return new RenderType("m_110452_", texture); }
    public static RenderType m_269166_() { return new RenderType("m_269166_", null); }
}
