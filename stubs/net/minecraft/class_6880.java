package net.minecraft;

// Stand-in for Minecraft's RegistryEntry (class_6880): a holder of a registered value.
public interface class_6880<T> {
    // Stand-in for Minecraft's RegistryEntry.Reference (class_6883).
    class class_6883<T> implements class_6880<T> {
        private final T value;

        public class_6883(T value) { this.value = value; }

        public T comp_349() { return value; }
    }
}
