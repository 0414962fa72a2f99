package net.minecraft;

// Stand-in for Minecraft's Hand (class_1268): main hand (field_5808) and off hand (field_5810).
public enum class_1268 {
    field_5808, field_5810;
}
