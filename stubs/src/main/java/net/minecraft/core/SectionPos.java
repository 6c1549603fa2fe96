// Stand-in for the Minecraft 1.20.1 API: 16-block section coordinates.
package net.minecraft.core;

public class SectionPos {
    public static long m_175568_(BlockPos pos) {
        long x = pos.m_123341_() >> 4, y = pos.m_123342_() >> 4, z = pos.m_123343_() >> 4;
        return (x & 0x3FFFFFL) << 42 | (y & 0xFFFFFL) | (z & 0x3FFFFFL) << 20;
    }
}
