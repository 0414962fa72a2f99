package net.minecraft;

// Stand-in for Minecraft's Identifier (class_2960): "namespace:path", namespace defaulting to minecraft.
public final class class_2960 implements Comparable<class_2960> {
    private final String namespace, path;

    public class_2960(String namespace, String path) {
        // The game throws its InvalidIdentifierException here, not IllegalArgumentException.
        if (!valid(namespace, "[a-z0-9_.-]*") || !valid(path, "[a-z0-9/._-]*"))
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in identifier: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    public class_2960(String id) {
        // A leading colon leaves an empty namespace here, where the game uses minecraft.
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    private static boolean valid(String s, String pattern) { return s.matches(pattern); }

    /** The identifier, or null when the text is not a valid one. */
    public static class_2960 method_12829(String id) {
        try {
            return new class_2960(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    @Override
    public boolean equals(Object o) { return o instanceof class_2960 i && i.namespace.equals(namespace) && i.path.equals(path); }

    @Override
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override
    public String toString() { return namespace + ":" + path; }

    /**
     * Orders by namespace first; the game compares paths first.
     */
    @Override
    public int compareTo(class_2960 o) { return toString().compareTo(o.toString()); }
}
