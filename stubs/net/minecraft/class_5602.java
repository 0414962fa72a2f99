package net.minecraft;

// Stand-in for Minecraft's EntityModelLayers (class_5602): the one vanilla layer the mod bakes, the
// chest, defined here with its three parts (bottom, lid hinged at the back, lock on the lid).
public final class class_5602 {
    public static final class_5601 field_27689 = new class_5601(new class_2960("minecraft", "chest"), "main");

    static {
        class_5617.class_5618.LAYERS.put(field_27689, class_5602::chest);
    }

    private static class_5607 chest() {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();
        // A 14x10x14 box, a 4-high lid hinged at its back top edge, and a lock on the lid's front.
        root.method_32117("bottom", class_5606.method_32108().method_32101(0, 0).method_32097(1, 0, 1, 14, 10, 14), class_5603.field_27701);
        root.method_32117("lid", class_5606.method_32108().method_32101(0, 24).method_32097(1, 0, -14, 14, 4, 14), class_5603.method_32090(0, 10, 15));
        root.method_32117("lock", class_5606.method_32108().method_32101(0, 44).method_32097(7, -2, -15, 2, 4, 1), class_5603.method_32090(0, 10, 15));
        return class_5607.method_32110(data, 64, 64);
    }
}
