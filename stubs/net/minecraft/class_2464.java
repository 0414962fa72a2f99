package net.minecraft;

// Stand-in for Minecraft's BlockRenderType (class_2464): field_11458 MODEL, field_11456 ENTITYBLOCK_ANIMATED.
public enum class_2464 {
    INVISIBLE, field_11456, field_11458;
}
