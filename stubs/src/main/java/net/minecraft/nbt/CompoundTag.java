// Stand-in for the Minecraft 1.20.1 API: a named map of NBT values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    /**
     * Keys come back in insertion order here; the game keeps a hash map whose order is not
     * promised.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte m_7060_() { return 10; }

    @Override public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value.m_6426_()));
        return copy;
    }

    public Set<String> m_128431_() { return tags.keySet(); }
    public boolean m_128456_() { return tags.isEmpty(); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public Tag m_128423_(String key) { return tags.get(key); }
    public byte m_128435_(String key) { Tag tag = tags.get(key); return tag == null ? 0 : tag.m_7060_(); }

    /** Type 99 matches any number, as callers use it. */
    public boolean m_128425_(String key, int type) {
        byte id = m_128435_(key);
        return id == type || type == 99 && id >= 1 && id <= 6;
    }

    /**
     * A null value is stored as given here, while the game rejects it with an
     * IllegalArgumentException.
     */
    public Tag m_128365_(String key, Tag value) { return tags.put(key, value); }
    public void m_128473_(String key) { tags.remove(key); }
    public void m_128344_(String key, byte value) { tags.put(key, new ValueTag(ValueTag.BYTE, value)); }
    public void m_128405_(String key, int value) { tags.put(key, new ValueTag(ValueTag.INT, value)); }
    public void m_128356_(String key, long value) { tags.put(key, new ValueTag(ValueTag.LONG, value)); }
    public void m_128350_(String key, float value) { tags.put(key, new ValueTag(ValueTag.FLOAT, value)); }
    public void m_128347_(String key, double value) { tags.put(key, new ValueTag(ValueTag.DOUBLE, value)); }
    public void m_128359_(String key, String value) { tags.put(key, new ValueTag(ValueTag.STRING, value)); }
    public void m_128379_(String key, boolean value) { m_128344_(key, (byte) (value ? 1 : 0)); }

    private Number number(String key) { return tags.get(key) instanceof ValueTag value ? value.number() : 0; }

    public byte m_128445_(String key) { return number(key).byteValue(); }
    public int m_128451_(String key) { return number(key).intValue(); }
    public long m_128454_(String key) { return number(key).longValue(); }
    public float m_128457_(String key) { return number(key).floatValue(); }
    public double m_128459_(String key) { return number(key).doubleValue(); }
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }

    public String m_128461_(String key) {
        return tags.get(key) instanceof ValueTag value && value.m_7060_() == ValueTag.STRING ? (String) value.value() : "";
    }

    /** A missing compound gives a new empty one that is not stored. */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag(); }

    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag list && (list.isEmpty() || list.m_7264_() == type) ? list : new ListTag();
    }

    public CompoundTag m_128391_(CompoundTag other) {
        other.tags.forEach((key, value) -> {
            if (value instanceof CompoundTag compound && tags.get(key) instanceof CompoundTag mine) mine.m_128391_(compound);
            else tags.put(key, value.m_6426_());
        });
        return this;
    }

    @Override public boolean equals(Object other) { return other instanceof CompoundTag tag && tags.equals(tag.tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Prints Java's map form, key=value with no type suffixes, not the game's SNBT text.
     */
    @Override public String toString() { return tags.toString(); }
}
