package net.minecraft;

// Stand-in for Minecraft's StatusEffectInstance (class_1293): an effect with its duration (ticks left);
// the amplifier plays no part here.
public class class_1293 {
    private final class_1291 type;
    public int duration;

    public class_1293(class_1291 type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
    }

    public class_1291 method_5579() { return type; }
}
