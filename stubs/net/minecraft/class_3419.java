package net.minecraft;

// Stand-in for Minecraft's SoundCategory (class_3419): field_15245 BLOCKS, field_15248 PLAYERS, field_15254 NEUTRAL, field_15250 MASTER.
public enum class_3419 {
    field_15250, field_15245, field_15248, field_15254;
}
