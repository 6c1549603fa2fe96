// Stand-in for the Minecraft 1.20.1 API: a list of NBT values of one type.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override public byte m_7060_() { return 9; }

    public byte m_7264_() { return isEmpty() ? 0 : get(0).m_7060_(); }

    @Override public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag tag : this) copy.add(tag.m_6426_());
        return copy;
    }

    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < size() && get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    public String m_128778_(int index) {
        // Numbers come back as text here, where the game gives "" for any element that is not a
        // string.
        return index >= 0 && index < size() && get(index) instanceof ValueTag value ? String.valueOf(value.value()) : "";
    }
}
