package net.minecraft;

// Stand-in for Minecraft's ItemGroup.DisplayContext (class_8128): handed to tab collectors; the mod's ignores it.
public class class_8128 {
}
