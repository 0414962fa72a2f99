package net.minecraft;

// Stand-in for Minecraft's StatusEffect (class_1291): only its name matters here.
public class class_1291 {
    public final String name;

    public class_1291(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
