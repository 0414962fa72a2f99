package net.minecraft;

// Stand-in for Minecraft's Explosion (class_1927): where it went off and how strong it was.
public record class_1927(class_1297 source, double x, double y, double z, float power) {
}
