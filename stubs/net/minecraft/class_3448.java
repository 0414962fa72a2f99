package net.minecraft;

import java.util.HashMap;
import java.util.Map;

// Stand-in for Minecraft's StatType (class_3448): a kind of statistic, holding one Stat per value.
public class class_3448<T> {
    private final Map<T, class_3445<T>> stats = new HashMap<>();

    /** getOrCreateStat */
    public class_3445<T> method_14956(T value) {
        return stats.computeIfAbsent(value, v -> new class_3445<>());
    }
}
