// Stand-in for REI's EntryIngredient: one recipe slot, the list of stacks any of which fits it.
package me.shedaniel.rei.api.common.entry;

import java.util.AbstractList;
import java.util.List;

import me.shedaniel.rei.api.common.entry.type.VanillaEntryTypes;
import net.minecraft.class_1799;

public final class EntryIngredient extends AbstractList<EntryStack<?>> {
    private final List<EntryStack<?>> stacks;

    private EntryIngredient(List<EntryStack<?>> stacks) {
        this.stacks = stacks;
    }

    /** Host side. */
    public static EntryIngredient of(EntryStack<?>... stacks) {
        return new EntryIngredient(List.of(stacks));
    }

    /** Host side: one item entry per stack. */
    public static EntryIngredient ofItemStacks(class_1799... stacks) {
        EntryStack<?>[] entries = new EntryStack<?>[stacks.length];
        for (int i = 0; i < stacks.length; i++) entries[i] = EntryStack.of(VanillaEntryTypes.ITEM, stacks[i]);
        return of(entries);
    }

    @Override
    public EntryStack<?> get(int index) {
        return stacks.get(index);
    }

    @Override
    public int size() {
        return stacks.size();
    }
}
