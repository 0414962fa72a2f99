package net.minecraft;

// Stand-in for Minecraft's Window (class_1041): a fake handle and the GUI-scaled size screens init with.
public class class_1041 {
    public long handle = 1L;
    public int scaledWidth = 427, scaledHeight = 240;

    public long method_4490() { return handle; }
}
