package net.minecraft;

// Stand-in for Minecraft's ChunkPos (class_1923): a 16x16 column of blocks, packed as z<<32 | x.
public class class_1923 {
    public final int field_9181;
    public final int field_9180;

    public class_1923(int x, int z) {
        field_9181 = x;
        field_9180 = z;
    }

    public class_1923(class_2338 pos) { this(pos.method_10263() >> 4, pos.method_10260() >> 4); }

    public class_1923(long packed) { this((int) packed, (int) (packed >>> 32)); }

    public static long method_8331(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }
    public static long method_37232(class_2338 pos) { return method_8331(pos.method_10263() >> 4, pos.method_10260() >> 4); }
    public int method_8326() { return field_9181 << 4; }
    public int method_8327() { return (field_9181 << 4) + 15; }
    public int method_8328() { return field_9180 << 4; }
    public int method_8329() { return (field_9180 << 4) + 15; }

    @Override
    public boolean equals(Object o) { return o instanceof class_1923 c && c.field_9181 == field_9181 && c.field_9180 == field_9180; }

    @Override
    public int hashCode() { return Long.hashCode(method_8331(field_9181, field_9180)); }
}
