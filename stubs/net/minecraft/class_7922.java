package net.minecraft;

// Stand-in for Minecraft's DefaultedRegistry (class_7922): a registry with a default entry; plain here.
public class class_7922<T> extends class_2378<T> {
    public class_7922(String name) { super(name); }
}
