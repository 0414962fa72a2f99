package net.minecraft;

// Stand-in for Minecraft's ParticleType (class_2396); the simple ones are their own effect.
public class class_2396<T extends class_2394> implements class_2394 {
    public final String name;

    public class_2396(String name) { this.name = name; }
}
