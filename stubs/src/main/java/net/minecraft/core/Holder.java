// Stand-in for the Minecraft 1.20.1 API: a registry value with its tags.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T m_203334_();
    boolean m_203656_(TagKey<T> tag);

    /**
     * This gives a Reference whose tags can be filled, while the game's direct holder is never in
     * a tag.
     */
    static <T> Holder<T> m_205709_(T value) { return new Reference<>(value); }

    final class Reference<T> implements Holder<T> {
        private final T value;
        private final Set<TagKey<T>> tags = new HashSet<>();

        public Reference(T value) { this.value = value; }

        @Override public T m_203334_() { return value; }
        @Override public boolean m_203656_(TagKey<T> tag) { return tags.contains(tag); }
        public Set<TagKey<T>> tags() { return tags; }
    }
}
