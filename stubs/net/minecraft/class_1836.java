package net.minecraft;

// Stand-in for Minecraft's TooltipContext (class_1836): passed to appendTooltip; no line of the mod reads it.
public interface class_1836 {
}
