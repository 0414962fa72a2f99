package net.minecraft;

// Stand-in for Minecraft's HitResult (class_239): where a ray stopped.
public abstract class class_239 {
    protected final class_243 pos;

    protected class_239(class_243 pos) { this.pos = pos; }

    public abstract class_239.class_240 method_17783();

    public class_243 method_17784() { return pos; }

    // Stand-in for Minecraft's HitResult.Type (class_240): field_1333 MISS, field_1332 BLOCK.
    public enum class_240 {
        field_1333, field_1332, ENTITY;
    }
}
