// Stand-in for REI's BuiltinPlugin: the id of the vanilla crafting category.
package me.shedaniel.rei.plugin.common;

import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.plugin.common.displays.crafting.DefaultCraftingDisplay;

public final class BuiltinPlugin {
    public static final CategoryIdentifier<DefaultCraftingDisplay> CRAFTING =
            CategoryIdentifier.of("minecraft", "plugins/crafting");

    private BuiltinPlugin() {
    }
}
