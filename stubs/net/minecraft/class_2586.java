package net.minecraft;

// Stand-in for Minecraft's BlockEntity (class_2586): data kept at a block, in step with its state.
public abstract class class_2586 {
    private final class_2591<?> type;
    protected class_1937 field_11863;
    protected final class_2338 field_11867;
    private class_2680 cachedState;
    private boolean removed;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos.method_10062();
        this.cachedState = state;
    }

    public class_2591<?> getType() { return type; }
    public void setWorld(class_1937 world) { field_11863 = world; }
    public void setCachedState(class_2680 state) { cachedState = state; }
    public void markRemoved() { removed = true; }

    public class_2338 method_11016() { return field_11867; }
    public class_2680 method_11010() { return cachedState; }
    public boolean method_11015() { return removed; }
    public void method_5431() { }
    public boolean method_11004(int type, int data) { return false; }
    protected void method_11007(class_2487 nbt) { }
    public void method_11014(class_2487 nbt) { }

    /** The game's save path, reduced to the block entity's own data. */
    public class_2487 createNbt() {
        class_2487 nbt = new class_2487();
        method_11007(nbt);
        return nbt;
    }
}
