package net.minecraft;

// Stand-in for Minecraft's DamageTypeTags (class_8103): field_42250 IS_FALL, field_42242 BYPASSES_INVULNERABILITY.
public final class class_8103 {
    public static final class_6862<class_8110> field_42250 = class_6862.method_40092(class_8111.REGISTRY, new class_2960("is_fall"));
    public static final class_6862<class_8110> field_42242 = class_6862.method_40092(class_8111.REGISTRY, new class_2960("bypasses_invulnerability"));

    static {
        // One type per tag, set here, not loaded from data.
        field_42250.values.add(new class_8110(class_8111.FALL));
        field_42242.values.add(new class_8110(class_8111.OUT_OF_WORLD));
    }
}
