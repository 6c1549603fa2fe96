// Stand-in for the Minecraft 1.20.1 API: the profiler (does nothing here).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() {};

    default void m_6180_(String name) {}
    default void m_7238_() {}
}
