package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

// Stand-in for Minecraft's NbtCompound (class_2487): named tags with typed getters; a missing key
// or a tag of another type reads as 0, "", or an empty compound/list/array, as in the game.
public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    @Override
    public byte getType() { return 10; }

    @Override
    public class_2487 copy() {
        class_2487 copy = new class_2487();
        entries.forEach((key, value) -> copy.entries.put(key, value.copy()));
        return copy;
    }

    public Set<String> getKeys() { return entries.keySet(); }

    public class_2520 get(String key) { return entries.get(key); }

    public boolean isEmpty() { return entries.isEmpty(); }

    public void remove(String key) { entries.remove(key); }

    public class_2520 method_10566(String key, class_2520 element) { return entries.put(key, element); }

    private void putValue(String key, int type, Object value) {
        entries.put(key, new class_2520.Value((byte) type, value));
    }

    private Object value(String key) {
        return entries.get(key) instanceof class_2520.Value v ? v.value() : null;
    }

    // Numeric getters accept any numeric tag, like the game's.
    private Number number(String key) {
        return value(key) instanceof Number n ? n : 0;
    }

    public void method_10567(String key, byte value) { putValue(key, 1, value); }
    public void method_10556(String key, boolean value) { putValue(key, 1, (byte) (value ? 1 : 0)); }
    public void method_10569(String key, int value) { putValue(key, 3, value); }
    public void method_10544(String key, long value) { putValue(key, 4, value); }
    public void method_10548(String key, float value) { putValue(key, 5, value); }
    public void method_10582(String key, String value) { putValue(key, 8, value); }
    public void method_10564(String key, long[] value) { putValue(key, 12, value); }

    public void method_25927(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        putValue(key, 11, new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo});
    }

    public byte method_10571(String key) { return number(key).byteValue(); }
    public boolean method_10577(String key) { return method_10571(key) != 0; }
    public int method_10550(String key) { return number(key).intValue(); }
    public long method_10537(String key) { return number(key).longValue(); }
    public float method_10583(String key) { return number(key).floatValue(); }
    public String method_10558(String key) { return value(key) instanceof String s ? s : ""; }
    public long[] method_10565(String key) { return value(key) instanceof long[] a ? a : new long[0]; }

    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** The list under key when its elements have the given type id (or it is empty). */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.elementType() == type)) return list;
        return new class_2499();
    }

    public boolean method_25928(String key) {
        return value(key) instanceof int[] a && a.length == 4;
    }

    public UUID method_25926(String key) {
        // A missing entry, or one that is not an int array of length four, falls back to four zero
        // ints here; the game's getUuid throws instead.
        int[] a = method_25928(key) ? (int[]) value(key) : new int[4];
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public boolean method_10545(String key) { return entries.containsKey(key); }

    /** Type 99 means any number, as in the game. */
    public boolean method_10573(String key, int type) {
        class_2520 element = entries.get(key);
        if (element == null) return false;
        byte actual = element.getType();
        return actual == type || type == 99 && actual >= 1 && actual <= 6;
    }

    @Override
    public boolean equals(Object o) { return o instanceof class_2487 c && c.entries.equals(entries); }

    @Override
    public int hashCode() { return entries.hashCode(); }

    /**
     * Prints Java map syntax such as {a=1}; the game's NbtCompound prints SNBT, with colons
     * between keys and values.
     */
    @Override
    public String toString() { return entries.toString(); }
}
