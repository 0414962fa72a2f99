package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

// Stand-in for Minecraft's RecipeManager (class_1863): the crafting recipes the host registers.
public class class_1863 {
    private final List<class_3955> crafting = new ArrayList<>();

    public void add(class_3955 recipe) { crafting.add(recipe); }

    /** getFirstMatch: the first registered recipe of the type that matches the inventory. */
    @SuppressWarnings("unchecked")
    public <C extends class_1263, T extends class_1860<C>> Optional<T> method_8132(class_3956<T> type, C inventory, class_1937 world) {
        if (type != class_3956.field_17545 || !(inventory instanceof class_8566 grid)) return Optional.empty();
        for (class_3955 recipe : crafting) {
            if (recipe.matches(grid, world)) return Optional.of((T) recipe);
        }
        return Optional.empty();
    }
}
