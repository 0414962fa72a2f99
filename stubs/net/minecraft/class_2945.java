package net.minecraft;

import java.util.HashMap;
import java.util.Map;

// Stand-in for Minecraft's DataTracker (class_2945): an entity's synced values; with no network the
// client copy is the same map.
public class class_2945 {
    private static int nextId;
    private final class_1297 entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public class_2945(class_1297 entity) { this.entity = entity; }

    public static <T> class_2940<T> method_12791(Class<? extends class_1297> owner, class_2941<T> handler) {
        return new class_2940<>(nextId++);
    }

    public <T> void method_12784(class_2940<T> key, T value) {
        if (values.containsKey(key.id)) throw new IllegalArgumentException("Duplicate id value for " + key.id + " in " + entity);
        values.put(key.id, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        if (!values.containsKey(key.id)) throw new IllegalArgumentException("Unregistered data " + key.id + " for " + entity);
        return (T) values.get(key.id);
    }

    public <T> void method_12778(class_2940<T> key, T value) {
        if (!values.containsKey(key.id)) throw new IllegalArgumentException("Unregistered data " + key.id + " for " + entity);
        values.put(key.id, value);
    }

    /** The tracker update packet: the client copy takes every value of the server's. */
    public void copyFrom(class_2945 server) { values.putAll(server.values); }
}
