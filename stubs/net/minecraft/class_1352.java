package net.minecraft;

// Stand-in for Minecraft's Goal (class_1352): a behaviour that may start and then ticks.
public abstract class class_1352 {
    public abstract boolean method_6264();

    public void start() { }

    public void tick() { }
}
