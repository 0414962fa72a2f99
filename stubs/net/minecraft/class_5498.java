package net.minecraft;

// Stand-in for Minecraft's Perspective (class_5498): first person or one of the two third-person views.
public enum class_5498 {
    FIRST_PERSON, THIRD_PERSON_BACK, THIRD_PERSON_FRONT;

    public boolean method_31034() { return this == FIRST_PERSON; }
}
