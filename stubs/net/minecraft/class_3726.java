package net.minecraft;

// Stand-in for Minecraft's ShapeContext (class_3726): who asks for a shape; the stand-in never looks at it.
public interface class_3726 {
    class_3726 ABSENT = new class_3726() { };
}
