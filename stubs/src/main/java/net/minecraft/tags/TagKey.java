// Stand-in for the Minecraft 1.20.1 API: a tag id; the stand-in keeps the tag's members on it.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Keeps its members on the key itself; in the game a TagKey is only an id and the tag's contents
 * live elsewhere.
 */
public final class TagKey<T> {
    private static final Map<String, TagKey<?>> KEYS = new ConcurrentHashMap<>();
    private final ResourceLocation location;
    private final Set<Object> members = ConcurrentHashMap.newKeySet();

    private TagKey(ResourceLocation location) { this.location = location; }

    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return (TagKey<T>) KEYS.computeIfAbsent(registry.m_135782_() + "#" + location, ignored -> new TagKey<>(location));
    }

    public ResourceLocation f_203868_() { return location; }
    public boolean contains(Object value) { return members.contains(value); }
    public void add(Object value) { members.add(value); }
    @Override public String toString() { return "TagKey[" + location + "]"; }
}
