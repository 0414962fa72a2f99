package net.minecraft;

// Stand-in for Minecraft's EntityDimensions (class_4048).
public record class_4048(float width, float height) {
}
