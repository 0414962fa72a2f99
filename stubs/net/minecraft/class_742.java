package net.minecraft;

// Stand-in for Minecraft's AbstractClientPlayerEntity (class_742): a player living in the client world.
public abstract class class_742 extends class_1657 {
    protected class_742(class_1937 world, com.mojang.authlib.GameProfile profile) {
        super(world, profile);
    }
}
