package net.minecraft;

// Stand-in for Minecraft's ArmorMaterials (class_1740): the two materials the mod's jet boots use.
public enum class_1740 implements class_1741 {
    field_21977, field_7889;
}
