package net.minecraft;

// Stand-in for Minecraft's ClickType (class_5536): which mouse button clicked a slot. The mod names
// only RIGHT (field_27014); LEFT has no intermediary name here, so it keeps its plain one.
public enum class_5536 {
    LEFT, field_27014;
}
