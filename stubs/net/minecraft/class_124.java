package net.minecraft;

// Stand-in for Minecraft's Formatting (class_124): the formattings the mod names; the mapping data
// gives them no names or colours, so they only mark a text's style.
public enum class_124 {
    field_1061, field_1062, field_1063, field_1075, field_1080;
}
