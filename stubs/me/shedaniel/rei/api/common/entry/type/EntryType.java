// Stand-in for REI's EntryType: the kind of value an entry holds; one instance per kind, compared with ==.
package me.shedaniel.rei.api.common.entry.type;

import net.minecraft.class_2960;

public final class EntryType<T> {
    private final class_2960 id;

    private EntryType(class_2960 id) {
        this.id = id;
    }

    /** Host side: a new kind; keep the instance, as types are compared by identity. */
    public static <T> EntryType<T> of(class_2960 id) {
        return new EntryType<>(id);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
