package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

import java.nio.charset.StandardCharsets;

// Stand-in for Minecraft's PacketByteBuf (class_2540): a netty ByteBuf (readInt, writeBoolean, ...
// come from netty, sharing the wrapped buffer's bytes) plus the game's codecs: var-int, BlockPos as
// a long, and ItemStack as {present, id, count, NBT}. NBT goes as a type id followed by its payload.
@SuppressWarnings("deprecation") // DuplicatedByteBuf: the plainest public wrapper netty offers
public class class_2540 extends DuplicatedByteBuf {
    public class_2540(ByteBuf parent) {
        super(parent);
    }

    /** writeVarInt: 7 bits a byte, low bits first, high bit set while more follow. */
    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
            if (shift >= 28) throw new IllegalStateException("VarInt too big");
        }
    }

    public class_2540 method_10807(class_2338 pos) {
        writeLong(pos.method_10063());
        return this;
    }

    public class_2338 method_10811() { return class_2338.method_10092(readLong()); }

    public class_2540 method_10793(class_1799 stack) {
        writeBoolean(!stack.method_7960());
        if (stack.method_7960()) return this;
        // Sends the item id as a string; the game writes the item's numeric registry id as a
        // var-int.
        writeString(class_7923.field_41178.method_10221(stack.method_7909()).toString());
        writeByte(stack.method_7947());
        if (stack.nbt == null) writeByte(0);
        else writeNbt(stack.nbt);
        return this;
    }

    public class_1799 method_10819() {
        if (!readBoolean()) return class_1799.field_8037;
        class_1792 item = class_7923.field_41178.get(new class_2960(readString()));
        class_1799 stack = new class_1799(item, readByte());
        class_2520 nbt = readNbt();
        if (nbt instanceof class_2487 compound) stack.nbt = compound;
        return item == null ? class_1799.field_8037 : stack;
    }

    private void writeString(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        writeBytes(bytes);
    }

    /**
     * No length limit applies here; the game's readString rejects strings longer than 32767
     * characters.
     */
    private String readString() {
        byte[] bytes = new byte[method_10816()];
        readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Not the game's NBT wire format, which closes compounds with an end byte, writes strings as
     * modified UTF-8 with an unsigned-short length and gives list and array sizes as ints; here
     * counts are var-ints and strings plain UTF-8.
     */
    private void writeNbt(class_2520 element) {
        writeByte(element.getType());
        if (element instanceof class_2487 compound) {
            method_10804(compound.getKeys().size());
            for (String key : compound.getKeys()) {
                writeString(key);
                writeNbt(compound.get(key));
            }
        } else if (element instanceof class_2499 list) {
            method_10804(list.size());
            for (class_2520 item : list) writeNbt(item);
        } else {
            Object value = ((class_2520.Value) element).value();
            switch (element.getType()) {
                case 1 -> writeByte((Byte) value);
                case 3 -> writeInt((Integer) value);
                case 4 -> writeLong((Long) value);
                case 5 -> writeFloat((Float) value);
                case 6 -> writeDouble((Double) value);
                case 8 -> writeString((String) value);
                case 11 -> {
                    method_10804(((int[]) value).length);
                    for (int v : (int[]) value) writeInt(v);
                }
                case 12 -> {
                    method_10804(((long[]) value).length);
                    for (long v : (long[]) value) writeLong(v);
                }
                default -> throw new IllegalArgumentException("NBT type " + element.getType());
            }
        }
    }

    /** Null for the "no tag" byte 0. */
    private class_2520 readNbt() {
        // No size limit applies, whereas the game's readNbt caps a tag at 2097152 bytes and throws
        // past it.
        byte type = readByte();
        switch (type) {
            case 0: return null;
            case 10: {
                class_2487 compound = new class_2487();
                for (int n = method_10816(); n > 0; n--) compound.method_10566(readString(), readNbt());
                return compound;
            }
            case 9: {
                class_2499 list = new class_2499();
                for (int n = method_10816(); n > 0; n--) list.add(readNbt());
                return list;
            }
            case 11: {
                int[] values = new int[method_10816()];
                for (int i = 0; i < values.length; i++) values[i] = readInt();
                return new class_2520.Value(type, values);
            }
            case 12: {
                long[] values = new long[method_10816()];
                for (int i = 0; i < values.length; i++) values[i] = readLong();
                return new class_2520.Value(type, values);
            }
            default: {
                Object value = switch (type) {
                    case 1 -> readByte();
                    case 3 -> readInt();
                    case 4 -> readLong();
                    case 5 -> readFloat();
                    case 6 -> readDouble();
                    case 8 -> readString();
                    default -> throw new IllegalArgumentException("NBT type " + type);
                };
                return new class_2520.Value(type, value);
            }
        }
    }
}
