package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

// Stand-in for Minecraft's DefaultAttributeContainer (class_5132): an entity type's attributes with their
// base values; DEFAULTS holds the registered ones by entity type.
public class class_5132 {
    public static final Map<class_1299<?>, class_5132> DEFAULTS = new HashMap<>();
    private final Map<class_1320, Double> base;

    private class_5132(Map<class_1320, Double> base) { this.base = base; }

    public Map<class_1320, Double> values() { return base; }

    /** A fresh set of instances at the base values. */
    public Map<class_1320, class_1324> create() {
        Map<class_1320, class_1324> out = new HashMap<>();
        base.forEach((a, v) -> out.put(a, new class_1324(v)));
        return out;
    }

    // Stand-in for Minecraft's DefaultAttributeContainer.Builder (class_5133).
    public static class class_5133 {
        private final Map<class_1320, Double> base = new LinkedHashMap<>();

        public class_5132.class_5133 method_26868(class_1320 attribute, double value) {
            base.put(attribute, value);
            return this;
        }

        public class_5132.class_5133 add(class_1320 attribute) { return method_26868(attribute, attribute.fallback); }

        public class_5132 build() { return new class_5132(new LinkedHashMap<>(base)); }
    }
}
