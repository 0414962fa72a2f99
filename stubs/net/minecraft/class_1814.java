package net.minecraft;

// Stand-in for Minecraft's Rarity (class_1814): the three rarities the mod's items name.
public enum class_1814 {
    field_8903, field_8904, field_8907;
}
