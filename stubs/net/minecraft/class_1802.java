package net.minecraft;

// Stand-in for Minecraft's Items (class_1802): the few vanilla items the mod names, under their
// vanilla ids in the item registry.
public final class class_1802 {
    static {
        // Reading a field of Blocks loads it, which registers the vanilla blocks and their block items.
        Object blocksLoaded = class_2246.field_10566;
    }

    /** A pickaxe: the tool the mech's drill judges drops with. */
    public static final class_1792 field_8377 = item("diamond_pickaxe", 1);
    /** Redstone dust: a small charge item. */
    public static final class_1792 field_8725 = item("redstone", 64);
    public static final class_1792 field_8793 = item("redstone_block", 64);
    public static final class_1792 field_8831 = item("dirt", 64);

    /** The item already registered under the id (a vanilla block's item), else a new plain item. */
    private static class_1792 item(String path, int maxCount) {
        class_2960 id = new class_2960("minecraft", path);
        class_1792 known = class_7923.field_41178.get(id);
        if (known != null) return known;
        return class_2378.method_10230(class_7923.field_41178, id, new class_1792(new class_1792.class_1793().method_7889(maxCount)));
    }
}
