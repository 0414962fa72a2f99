package net.minecraft;

// Stand-in for Minecraft's AbstractSoundInstance (class_1102): a sound event with category,
// position, volume, pitch and repeat settings.
public abstract class class_1102 implements class_1113 {
    public final class_3414 sound;
    public final class_3419 category;
    public double field_5439;
    public double field_5450;
    public double field_5449;
    public float field_5442 = 1f;
    public float field_5441 = 1f;
    public boolean field_5446;
    public int field_5451;

    protected class_1102(class_3414 sound, class_3419 category, class_5819 random) {
        this.sound = sound;
        this.category = category;
    }
}
