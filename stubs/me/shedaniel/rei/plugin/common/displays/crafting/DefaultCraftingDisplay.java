// Stand-in for REI's crafting display: host side, a crafting recipe as shown, its inputs row by row, width wide.
package me.shedaniel.rei.plugin.common.displays.crafting;

import java.util.List;

import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.SimpleGridMenuDisplay;
import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.plugin.common.BuiltinPlugin;

public class DefaultCraftingDisplay implements SimpleGridMenuDisplay {
    private final int width;
    private final List<EntryIngredient> inputs;

    public DefaultCraftingDisplay(int width, List<EntryIngredient> inputs) {
        this.width = width;
        this.inputs = List.copyOf(inputs);
    }

    @Override
    public CategoryIdentifier<?> getCategoryIdentifier() {
        return BuiltinPlugin.CRAFTING;
    }

    @Override
    public List<EntryIngredient> getInputEntries() {
        return inputs;
    }

    @Override
    public int getWidth() {
        return width;
    }
}
