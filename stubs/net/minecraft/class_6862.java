/*
 * Unlike the game's TagKey, which holds only a registry and an id, each key here carries its own
 * member set, and block keys fill it from classpath JSON on the first contains call.
 */
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

// Stand-in for Minecraft's TagKey (class_6862) with its contents: vanilla members are added by the game's
// bootstrap; block tags also read data/<ns>/tags/blocks/<path>.json from the classpath on first use.
public final class class_6862<T> {
    private static final Map<class_5321<?>, class_6862<?>> TAGS = new HashMap<>();
    private final class_5321<? extends class_2378<T>> registry;
    private final class_2960 id;
    public final Set<T> values = new HashSet<>();
    private boolean loaded;

    private class_6862(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        this.registry = registry;
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return (class_6862<T>) TAGS.computeIfAbsent(class_5321.of((class_5321) registry, id), k -> new class_6862<>(registry, id));
    }

    public boolean contains(Object value) {
        if (!loaded) load();
        return values.contains(value);
    }

    @SuppressWarnings("unchecked")
    private void load() {
        loaded = true;
        if (!registry.equals(class_7924.field_41254)) return;
        String path = "data/" + id.getNamespace() + "/tags/blocks/" + id.getPath() + ".json";
        try (InputStream in = class_6862.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return;
            for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("values")) {
                class_2248 block = class_7923.field_41175.get(new class_2960(e.getAsString()));
                if (block != null) values.add((T) block);
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @Override
    public String toString() { return "TagKey[" + id + "]"; }
}
