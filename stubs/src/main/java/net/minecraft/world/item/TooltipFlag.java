// Stand-in for the Minecraft 1.20.1 API: tooltip detail level.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag f_256752_ = () -> false;

    boolean m_7050_();
}
