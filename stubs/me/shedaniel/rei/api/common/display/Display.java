// Stand-in for REI's Display: one shown recipe, with its category and its input ingredients.
package me.shedaniel.rei.api.common.display;

import java.util.List;

import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.entry.EntryIngredient;

public interface Display {
    CategoryIdentifier<?> getCategoryIdentifier();

    List<EntryIngredient> getInputEntries();
}
