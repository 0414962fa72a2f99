package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Minecraft's CraftingRecipe (class_3955): a recipe over a crafting grid, with the two
// kinds a caller registers: Shaped and Shapeless.
public interface class_3955 extends class_1860<class_8566> {
    /** Each listed item exactly once, in any cell, and nothing else. */
    record Shapeless(List<class_1792> ingredients, class_1799 result) implements class_3955 {
        @Override
        public boolean matches(class_8566 grid, class_1937 world) {
            List<class_1792> missing = new ArrayList<>(ingredients);
            for (int i = 0; i < grid.method_5439(); i++) {
                class_1799 stack = grid.method_5438(i);
                if (!stack.method_7960() && !missing.remove(stack.method_7909())) return false;
            }
            return missing.isEmpty();
        }

        @Override
        public class_1799 method_8116(class_8566 grid, class_5455 registryManager) { return result.method_7972(); }
    }

    /** A width x height pattern (row-major, null for an empty cell) found anywhere in the grid. */
    record Shaped(int width, int height, List<class_1792> pattern, class_1799 result) implements class_3955 {
        @Override
        public boolean matches(class_8566 grid, class_1937 world) {
            for (int dx = 0; dx + width <= grid.getWidth(); dx++) {
                for (int dy = 0; dy + height <= grid.getHeight(); dy++) {
                    if (matchesAt(grid, dx, dy)) return true;
                }
            }
            return false;
        }

        private boolean matchesAt(class_8566 grid, int dx, int dy) {
            for (int x = 0; x < grid.getWidth(); x++) {
                for (int y = 0; y < grid.getHeight(); y++) {
                    int px = x - dx, py = y - dy;
                    boolean inside = px >= 0 && py >= 0 && px < width && py < height;
                    class_1792 wanted = inside ? pattern.get(px + py * width) : null;
                    if (grid.method_5438(x + y * grid.getWidth()).method_7909() != wanted) return false;
                }
            }
            return true;
        }

        @Override
        public class_1799 method_8116(class_8566 grid, class_5455 registryManager) { return result.method_7972(); }
    }
}
