package net.minecraft;

// Stand-in for Minecraft's FluidTags (class_3486): field_15517 WATER.
public final class class_3486 {
    public static final class_6862<class_3611> field_15517 = class_6862.method_40092(class_5321.ofRegistry(new class_2960("fluid")), new class_2960("water"));
}
