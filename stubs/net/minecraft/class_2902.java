package net.minecraft;

// Stand-in for Minecraft's Heightmap (class_2902).
public class class_2902 {
    // Stand-in for Minecraft's Heightmap.Type (class_2903); one kind here: the first free block above any non-air.
    public enum class_2903 {
        field_13202;
    }
}
