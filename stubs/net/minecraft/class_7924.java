package net.minecraft;

// Stand-in for Minecraft's RegistryKeys (class_7924).
public final class class_7924 {
    public static final class_5321<class_2378<class_2248>> field_41254 = class_5321.ofRegistry(new class_2960("block"));
}
