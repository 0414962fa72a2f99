package net.minecraft;

// Stand-in for Minecraft's Fluid (class_3611): only water and "none" exist here.
public class class_3611 {
    public static final class_3611 EMPTY = new class_3611();
    public static final class_3611 WATER = new class_3611();
}
