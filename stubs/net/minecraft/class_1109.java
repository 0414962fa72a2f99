package net.minecraft;

// Stand-in for Minecraft's PositionedSoundInstance (class_1109): a one-shot sound.
public class class_1109 extends class_1102 {
    public class_1109(class_3414 sound, class_3419 category, float volume, float pitch) {
        super(sound, category, null);
        this.field_5442 = volume;
        this.field_5441 = pitch;
    }

    /** master(sound, pitch, volume): a UI sound, played without a position. */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, class_3419.field_15250, volume, pitch);
    }
}
