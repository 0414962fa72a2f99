package net.minecraft;

// Stand-in for Minecraft's Stat (class_3445): one counted statistic, e.g. "used" for one item. There is
// one instance per type and value, so a player can count by identity.
public class class_3445<T> {
    class_3445() { }
}
