package net.minecraft;

// Stand-in for Minecraft's FlyingItemEntity (class_3856): marks an entity drawn as an item sprite.
public interface class_3856 {
}
