package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Stand-in for Minecraft's StateManager (class_2689): the properties of a block and its default state.
public class class_2689<O, S extends class_2688<O, S>> {
    private final S defaultState;

    public interface Factory<O, S> {
        S create(O owner, Map<class_2769<?>, Comparable<?>> values, Map<Map<class_2769<?>, Comparable<?>>, S> table);
    }

    /**
     * Only the default state is built here; the game builds every state at this point.
     */
    private class_2689(O owner, List<class_2769<?>> properties, Factory<O, S> factory) {
        Map<Map<class_2769<?>, Comparable<?>>, S> table = new HashMap<>();
        Map<class_2769<?>, Comparable<?>> first = new LinkedHashMap<>();
        for (class_2769<?> p : properties) first.put(p, p.getValues().get(0));
        defaultState = factory.create(owner, first, table);
        table.put(first, defaultState);
    }

    public S method_11664() { return defaultState; }

    // Stand-in for Minecraft's StateManager.Builder (class_2690).
    public static class class_2690<O, S extends class_2688<O, S>> {
        private final O owner;
        private final List<class_2769<?>> properties = new ArrayList<>();

        public class_2690(O owner) { this.owner = owner; }

        /**
         * No checks here, unlike the game's builder, which rejects duplicate or invalid names and
         * single-valued properties.
         */
        public class_2690<O, S> method_11667(class_2769<?>... props) {
            properties.addAll(List.of(props));
            return this;
        }

        public class_2689<O, S> build(Factory<O, S> factory) { return new class_2689<>(owner, properties, factory); }
    }
}
