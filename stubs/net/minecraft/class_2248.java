package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// Stand-in for Minecraft's Block (class_2248): settings, its state manager and default state, drops.
public class class_2248 extends class_4970 implements class_1935 {
    protected final class_2689<class_2248, class_2680> field_10647;
    private class_2680 defaultState;
    /** The block item placing this block; set by class_1747's constructor. */
    public class_1792 item;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        // Runs the subclass hook before its constructor body, as the game does; properties are statics.
        method_9515(builder);
        field_10647 = builder.build(class_2680::new);
        defaultState = field_10647.method_11664();
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    /** A shape from pixel coordinates (0..16). */
    public static class_265 method_9541(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new class_265(List.of(new class_238(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16)));
    }

    public final class_2680 method_9564() { return defaultState; }

    protected final void method_9590(class_2680 state) { defaultState = state; }

    public class_2680 method_9605(class_1750 ctx) { return method_9564(); }

    /** This block's default state with every property the given state shares copied over. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public class_2680 method_34725(class_2680 from) {
        class_2680 state = method_9564();
        for (Map.Entry<class_2769<?>, Comparable<?>> e : from.getEntries().entrySet()) {
            if (state.method_28498(e.getKey())) state = state.method_11657((class_2769) e.getKey(), (Comparable) e.getValue());
        }
        return state;
    }

    /** The game's loot tables reduced to "drops its own item"; Blocks may hand out other drops. */
    public static java.util.List<class_1799> method_9609(class_2680 state, class_3218 world, class_2338 pos, class_2586 be, class_1297 entity, class_1799 tool) {
        List<class_1799> drops = new ArrayList<>();
        class_1792 drop = class_2246.DROPS.getOrDefault(state.method_26204(), state.method_26204().item);
        if (drop != null) drops.add(new class_1799(drop));
        return drops;
    }

    @Override
    public class_1792 asItem() { return item; }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return "Block{" + id + "}";
    }
}
