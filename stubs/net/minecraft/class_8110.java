package net.minecraft;

// Stand-in for Minecraft's DamageType (class_8110): identified by its key; tags list their types.
public record class_8110(class_5321<class_8110> key) {
}
