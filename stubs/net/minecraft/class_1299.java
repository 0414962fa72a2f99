package net.minecraft;

// Stand-in for Minecraft's EntityType (class_1299): a factory with the entity's size and fire immunity.
public class class_1299<T extends class_1297> {
    private final class_4049<T> factory;
    public final float width, height;
    public final boolean fireImmune;

    private class_1299(class_4049<T> factory, float width, float height, boolean fireImmune) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.fireImmune = fireImmune;
    }

    public T method_5883(class_1937 world) { return factory.create(this, world); }

    // Stand-in for Minecraft's EntityType.Builder (class_1300).
    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private float width = 0.6F, height = 1.8F;
        private boolean fireImmune;

        private class_1300(class_4049<T> factory) { this.factory = factory; }

        public static <T extends class_1297> class_1300<T> method_5903(class_1299.class_4049<T> factory, class_1311 group) { return new class_1300<>(factory); }

        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public class_1300<T> method_19947() {
            fireImmune = true;
            return this;
        }

        /** Tracking range and update interval only matter to network sync, which the stand-in has none of. */
        public class_1300<T> method_27299(int range) { return this; }

        public class_1300<T> method_27300(int interval) { return this; }

        public class_1299<T> method_5905(String id) { return new class_1299<>(factory, width, height, fireImmune); }
    }

    // Stand-in for Minecraft's EntityType.EntityFactory (class_4049).
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
