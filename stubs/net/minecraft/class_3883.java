package net.minecraft;

// Stand-in for Minecraft's FeatureRendererContext (class_3883): what a feature layer draws on top of.
public interface class_3883<T extends class_1297, M extends class_583<T>> {
    M getModel();
}
