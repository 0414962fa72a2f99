package net.minecraft;

// Stand-in for Minecraft's EquipmentSlot (class_1304): field_6166 FEET; inventory index for the armour ones.
public enum class_1304 {
    MAINHAND(-1), OFFHAND(-1), field_6166(36), LEGS(37), CHEST(38), HEAD(39);

    public final int inventoryIndex;

    class_1304(int inventoryIndex) { this.inventoryIndex = inventoryIndex; }
}
