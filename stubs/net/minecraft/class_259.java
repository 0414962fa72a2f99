package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Minecraft's VoxelShapes (class_259): shapes as box lists.
public final class class_259 {
    public static final class_265 EMPTY = new class_265(List.of());
    public static final class_265 FULL = new class_265(List.of(new class_238(0, 0, 0, 1, 1, 1)));

    /**
     * Joins the box lists as they are, unlike the game's union, which merges them.
     */
    public static class_265 method_1084(class_265 a, class_265 b) {
        List<class_238> all = new ArrayList<>(a.boxes);
        all.addAll(b.boxes);
        return new class_265(all);
    }
}
