package net.minecraft;

// Stand-in for Minecraft's DynamicRegistryManager (class_5455): handed to recipes, never read.
public interface class_5455 {
    class_5455 EMPTY = new class_5455() { };
}
