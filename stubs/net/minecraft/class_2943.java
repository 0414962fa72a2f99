package net.minecraft;

// Stand-in for Minecraft's TrackedDataHandlerRegistry (class_2943): field_13323 BOOLEAN, field_13327 INTEGER.
public final class class_2943 {
    public static final class_2941<Boolean> field_13323 = new class_2941<>() { };
    public static final class_2941<Integer> field_13327 = new class_2941<>() { };
}
