// Stand-in for the Minecraft 1.20.1 API: a netty buffer with the game's helpers (var ints, strings, ids, stacks, NBT).
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.ValueTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Wraps a netty buffer rather than extending ByteBuf as the game's class does, so only the methods
 * declared here exist.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public ByteBuf source() { return source; }
    public FriendlyByteBuf writeByte(int value) { source.writeByte(value); return this; }
    public byte readByte() { return source.readByte(); }
    public short readUnsignedByte() { return source.readUnsignedByte(); }
    public FriendlyByteBuf writeBoolean(boolean value) { source.writeBoolean(value); return this; }
    public boolean readBoolean() { return source.readBoolean(); }
    public FriendlyByteBuf writeInt(int value) { source.writeInt(value); return this; }
    public int readInt() { return source.readInt(); }
    public FriendlyByteBuf writeLong(long value) { source.writeLong(value); return this; }
    public long readLong() { return source.readLong(); }
    public FriendlyByteBuf writeFloat(float value) { source.writeFloat(value); return this; }
    public float readFloat() { return source.readFloat(); }
    public FriendlyByteBuf writeDouble(double value) { source.writeDouble(value); return this; }
    public double readDouble() { return source.readDouble(); }
    public boolean release() { return source.release(); }
    public int readableBytes() { return source.readableBytes(); }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int m_130242_() {
        int value = 0, shift = 0;
        byte b;
        do {
            b = source.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new IllegalStateException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }

    /**
     * No length limit is applied here, whereas the game refuses strings over 32767 characters.
     */
    public FriendlyByteBuf m_130070_(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        byte[] bytes = new byte[m_130242_()];
        source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); }
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130277_()); }
    public FriendlyByteBuf m_130068_(Enum<?> value) { return m_130130_(value.ordinal()); }
    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[m_130242_()]; }

    /**
     * Writes the id as text and always sends the tag; the game writes a numeric registry id, and a
     * tag only for damageable items or those that ask for one.
     */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        writeBoolean(!stack.m_41619_());
        if (stack.m_41619_()) return this;
        m_130085_(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()));
        writeByte(stack.m_41613_());
        m_130079_(stack.m_41783_());
        return this;
    }

    public ItemStack m_130267_() {
        if (!readBoolean()) return ItemStack.f_41583_;
        ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(m_130281_()), readByte());
        stack.m_41751_(m_130260_());
        return stack;
    }

    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        writeBoolean(tag != null);
        if (tag != null) writeTag(tag);
        return this;
    }

    public CompoundTag m_130260_() { return readBoolean() ? (CompoundTag) readTag() : null; }

    /**
     * Numbers go out as eight-byte longs or doubles and containers carry counts, so these bytes do
     * not follow the game's NBT encoding.
     */
    private void writeTag(Tag tag) {
        writeByte(tag.m_7060_());
        if (tag instanceof CompoundTag compound) {
            m_130130_(compound.m_128431_().size());
            for (String key : compound.m_128431_()) {
                m_130070_(key);
                writeTag(compound.m_128423_(key));
            }
        } else if (tag instanceof ListTag list) {
            m_130130_(list.size());
            for (Tag element : list) writeTag(element);
        } else {
            ValueTag value = (ValueTag) tag;
            switch (value.m_7060_()) {
                case ValueTag.STRING -> m_130070_((String) value.value());
                case ValueTag.DOUBLE, ValueTag.FLOAT -> writeDouble(value.number().doubleValue());
                default -> writeLong(value.number().longValue());
            }
        }
    }

    private Tag readTag() {
        byte id = readByte();
        if (id == 10) {
            CompoundTag compound = new CompoundTag();
            for (int i = m_130242_(); i > 0; i--) {
                String key = m_130277_();
                compound.m_128365_(key, readTag());
            }
            return compound;
        }
        if (id == 9) {
            ListTag list = new ListTag();
            for (int i = m_130242_(); i > 0; i--) list.add(readTag());
            return list;
        }
        return switch (id) {
            case ValueTag.STRING -> new ValueTag(id, m_130277_());
            case ValueTag.DOUBLE -> new ValueTag(id, readDouble());
            case ValueTag.FLOAT -> new ValueTag(id, (float) readDouble());
            case ValueTag.BYTE -> new ValueTag(id, (byte) readLong());
            case ValueTag.SHORT -> new ValueTag(id, (short) readLong());
            case ValueTag.INT -> new ValueTag(id, (int) readLong());
            default -> new ValueTag(id, readLong());
        };
    }
}
