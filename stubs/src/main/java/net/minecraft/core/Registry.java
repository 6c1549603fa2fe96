// Stand-in for the Minecraft 1.20.1 API: a registry of ids and values.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> m_123023_();
    ResourceLocation m_7981_(T value);
    T m_7745_(ResourceLocation id);
    boolean m_7804_(ResourceLocation id);

    default T m_123013_(ResourceKey<T> key) {
        if (!m_7804_(key.m_135782_())) throw new IllegalStateException("Missing key in " + m_123023_() + ": " + key);
        return m_7745_(key.m_135782_());
    }
}
