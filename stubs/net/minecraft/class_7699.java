package net.minecraft;

// Stand-in for Minecraft's FeatureSet (class_7699): which feature flags a thing needs; always enabled here.
public final class class_7699 {
}
