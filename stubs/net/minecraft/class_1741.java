package net.minecraft;

// Stand-in for Minecraft's ArmorMaterial (class_1741): a marker; no line of the mod reads a material.
public interface class_1741 {
}
