package net.minecraft;

// Stand-in for Minecraft's DamageSources (class_8109): builds damage sources of each type.
public class class_8109 {
    public static final class_8109 INSTANCE = new class_8109();

    public class_1282 method_48812(class_1309 attacker) { return new class_1282(class_8111.MOB_ATTACK, attacker); }
    public class_1282 method_48802(class_1657 attacker) { return new class_1282(class_8111.PLAYER_ATTACK, attacker); }
    /**
     * Drops the projectile; the game keeps it as direct source next to the owner, as with indirect
     * magic.
     */
    public class_1282 method_48800(class_1297 projectile, class_1309 owner) { return new class_1282(class_8111.MOB_PROJECTILE, owner); }
    public class_1282 method_48815(class_1297 source, class_1297 attacker) { return new class_1282(class_8111.INDIRECT_MAGIC, attacker); }
    public class_1282 explosion(class_1297 source) { return new class_1282(class_8111.EXPLOSION, source); }
    public class_1282 fall() { return new class_1282(class_8111.FALL, null); }
    public class_1282 onFire() { return new class_1282(class_8111.ON_FIRE, null); }
    public class_1282 generic() { return new class_1282(class_8111.GENERIC, null); }
    public class_1282 outOfWorld() { return new class_1282(class_8111.OUT_OF_WORLD, null); }
}
