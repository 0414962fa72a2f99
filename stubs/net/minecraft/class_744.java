package net.minecraft;

// Stand-in for Minecraft's Input (class_744): the movement input of the local player, set by the host.
public class class_744 {
    public float field_3905;
    public float field_3907;
}
