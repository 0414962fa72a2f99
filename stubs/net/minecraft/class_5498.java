package net.minecraft;

// Stand-in for Minecraft's Perspective (class_5498): first person or the third-person rear view.
public enum class_5498 {
    FIRST_PERSON, THIRD_PERSON_BACK;

    public boolean method_31034() { return this == FIRST_PERSON; }
}
