package net.minecraft;

// Stand-in for Minecraft's TickableSoundInstance (class_1117): a sound ticked every client tick until done.
public interface class_1117 extends class_1113 {
    /** isDone */
    boolean method_4793();

    /** tick */
    void method_16896();
}
