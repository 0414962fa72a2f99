package net.minecraft;

// Stand-in for Minecraft's SoundInstance (class_1113): something the sound manager can play.
public interface class_1113 {
}
