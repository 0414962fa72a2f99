package net.minecraft;

// Stand-in for Minecraft's Packet (class_2596): a message the server sends; T is the listener kind.
public interface class_2596<T> {
}
