// Stand-in for REI's EntryStack: a typed value shown in a slot (an item stack for VanillaEntryTypes.ITEM).
package me.shedaniel.rei.api.common.entry;

import me.shedaniel.rei.api.common.entry.type.EntryType;

public final class EntryStack<T> {
    private final EntryType<T> type;
    private final T value;

    private EntryStack(EntryType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    /** Host side. */
    public static <T> EntryStack<T> of(EntryType<T> type, T value) {
        return new EntryStack<>(type, value);
    }

    public EntryType<T> getType() {
        return type;
    }

    @SuppressWarnings("unchecked")
    public <R> R castValue() {
        return (R) value;
    }
}
