package net.minecraft;

// Stand-in for Minecraft's DamageSource (class_1282): a damage type with the entity that caused it (a
// projectile's owner, say).
public class class_1282 {
    private final class_8110 type;
    private final class_1297 attacker;

    public class_1282(class_5321<class_8110> type, class_1297 attacker) {
        this.type = new class_8110(type);
        this.attacker = attacker;
    }

    public boolean method_48789(class_6862<class_8110> tag) { return tag.contains(type); }
    public boolean method_49708(class_5321<class_8110> key) { return type.key().equals(key); }
    public class_1297 getAttacker() { return attacker; }

    @Override
    public String toString() { return "DamageSource(" + type.key().getValue() + ")"; }
}
