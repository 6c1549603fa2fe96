// Stand-in for the Minecraft 1.20.1 API: the overlay texture coordinates; only "no overlay".
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int f_118083_ = 0;
}
