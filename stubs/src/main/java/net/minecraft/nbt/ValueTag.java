// Stand-in for the Minecraft 1.20.1 API: the primitive NBT values (numbers and strings) in one plain class.
package net.minecraft.nbt;

import java.util.Objects;

public final class ValueTag implements Tag {
    public static final byte BYTE = 1, SHORT = 2, INT = 3, LONG = 4, FLOAT = 5, DOUBLE = 6, STRING = 8;
    private final byte id;
    private final Object value;

    /**
     * The id is never checked against the value; each of the game's tag classes fixes its own
     * type.
     */
    public ValueTag(byte id, Object value) {
        this.id = id;
        this.value = value;
    }

    public Object value() { return value; }
    public Number number() { return value instanceof Number n ? n : 0; }

    @Override public byte m_7060_() { return id; }
    @Override public Tag m_6426_() { return this; }
    @Override public boolean equals(Object other) { return other instanceof ValueTag t && t.id == id && t.value.equals(value); }
    @Override public int hashCode() { return Objects.hash(id, value); }
    @Override public String toString() { return String.valueOf(value); }
}
