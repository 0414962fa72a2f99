package net.minecraft;

// Stand-in for Minecraft's StatusEffects (class_1294): field_5906 SLOW_FALLING, field_5899 POISON, field_5920 WITHER.
public final class class_1294 {
    public static final class_1291 field_5906 = new class_1291("slow_falling");
    public static final class_1291 field_5899 = new class_1291("poison");
    public static final class_1291 field_5920 = new class_1291("wither");
}
