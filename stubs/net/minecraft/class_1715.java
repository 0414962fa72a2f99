package net.minecraft;

// Stand-in for Minecraft's CraftingInventory (class_1715): the crafting grid; each set or split of a
// slot is reported to its menu's onContentChanged (method_7609), which recomputes the result.
public class class_1715 extends ListInventory implements class_8566 {
    private final class_1703 handler;
    private final int width;
    private final int height;

    public class_1715(class_1703 handler, int width, int height) {
        super(width * height);
        this.handler = handler;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() { return width; }

    @Override
    public int getHeight() { return height; }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 taken = super.method_5434(slot, amount);
        if (!taken.method_7960()) handler.method_7609(this);
        return taken;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        super.method_5447(slot, stack);
        handler.method_7609(this);
    }
}
