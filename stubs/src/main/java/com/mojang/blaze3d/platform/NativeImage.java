// Stand-in for the Minecraft 1.20.1 API: an image read from a PNG with the JDK; pixels in ABGR.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final BufferedImage image;

    private NativeImage(BufferedImage image) { this.image = image; }

    public static NativeImage m_85058_(InputStream input) throws IOException {
        BufferedImage image = ImageIO.read(input);
        if (image == null) throw new IOException("Not an image");
        return new NativeImage(image);
    }

    public int m_84982_() { return image.getWidth(); }
    public int m_85084_() { return image.getHeight(); }

    public int m_84985_(int x, int y) {
        int argb = image.getRGB(x, y);
        return argb & 0xFF00FF00 | argb >>> 16 & 0xFF | (argb & 0xFF) << 16;
    }

    /**
     * Does nothing here, whereas the library's NativeImage frees its native pixel memory on close.
     */
    @Override public void close() {}
}
