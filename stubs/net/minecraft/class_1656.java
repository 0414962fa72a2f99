package net.minecraft;

// Stand-in for Minecraft's PlayerAbilities (class_1656); field_7476 is allowModifyWorld, off in adventure mode.
public class class_1656 {
    public boolean field_7476 = true;
    public boolean field_7477;
    public boolean field_7479;
}
