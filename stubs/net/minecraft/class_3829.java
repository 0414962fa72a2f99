package net.minecraft;

// Stand-in for Minecraft's Clearable (class_3829): something that can be emptied.
public interface class_3829 {
    void method_5448();
}
