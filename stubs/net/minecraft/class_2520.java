package net.minecraft;

import java.util.Arrays;
import java.util.Objects;

// Stand-in for Minecraft's NbtElement (class_2520): any NBT tag, with the game's type ids
// (1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int[], 12 long[]).
public interface class_2520 {
    byte getType();

    class_2520 copy();

    /** One holder for every scalar and array tag; the type id says which Java value it holds. */
    final class Value implements class_2520 {
        private final byte type;
        private final Object value;

        public Value(byte type, Object value) {
            this.type = type;
            this.value = value;
        }

        public Object value() { return value; }

        @Override
        public byte getType() { return type; }

        @Override
        public class_2520 copy() {
            // Arrays are the only mutable values.
            if (value instanceof int[] a) return new Value(type, a.clone());
            if (value instanceof long[] a) return new Value(type, a.clone());
            return this;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Value v && v.type == type && Objects.deepEquals(v.value, value);
        }

        @Override
        public int hashCode() { return 31 * type + Arrays.deepHashCode(new Object[] {value}); }

        @Override
        public String toString() {
            if (value instanceof int[] a) return Arrays.toString(a);
            if (value instanceof long[] a) return Arrays.toString(a);
            return type == 8 ? '"' + (String) value + '"' : String.valueOf(value);
        }
    }
}
