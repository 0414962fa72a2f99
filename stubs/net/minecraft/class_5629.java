package net.minecraft;

// Stand-in for Minecraft's EntityTrackingListener (class_5629): where packets for a player go.
public interface class_5629 {
    /** sendPacket */
    void method_14364(class_2596<?> packet);
}
