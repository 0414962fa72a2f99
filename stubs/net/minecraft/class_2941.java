package net.minecraft;

// Stand-in for Minecraft's TrackedDataHandler (class_2941): the kind of a synced value.
public interface class_2941<T> {
}
