package net.minecraft;

// Stand-in for Minecraft's CraftingResultSlot (class_1734): the crafting output; nothing can be put in,
// and taking the result uses up one item from each filled grid cell.
public class class_1734 extends class_1735 {
    private final class_8566 input;

    /** player is the crafter; the stand-in needs it for nothing. */
    public class_1734(class_1657 player, class_8566 input, class_1263 inventory, int index, int x, int y) {
        super(inventory, index, x, y);
        this.input = input;
    }

    @Override
    public boolean method_7680(class_1799 stack) { return false; }

    @Override
    public void method_7667(class_1657 player, class_1799 stack) {
        for (int i = 0; i < input.method_5439(); i++) {
            if (!input.method_5438(i).method_7960()) input.method_5434(i, 1);
        }
        super.method_7667(player, stack);
    }
}
