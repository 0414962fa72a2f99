package net.minecraft;

// Stand-in for Minecraft's ItemTags (class_3489): field_15528 SAPLINGS.
public final class class_3489 {
    public static final class_6862<class_1792> field_15528 = class_6862.method_40092(class_5321.ofRegistry(new class_2960("item")), new class_2960("saplings"));
}
