package net.minecraft;

// Stand-in for Minecraft's EntityView (class_1924): entity queries by box.
public interface class_1924 {
    <T extends class_1297> java.util.List<T> method_8390(Class<T> type, class_238 box, java.util.function.Predicate<? super T> filter);

    /** Entities of the type in the box, spectators left out. */
    default <T extends class_1297> java.util.List<T> method_18467(Class<T> type, class_238 box) {
        return method_8390(type, box, e -> !e.method_7325());
    }
}
