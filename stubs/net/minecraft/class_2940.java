package net.minecraft;

// Stand-in for Minecraft's TrackedData (class_2940): the key of one synced value.
public class class_2940<T> {
    public final int id;

    class_2940(int id) { this.id = id; }
}
