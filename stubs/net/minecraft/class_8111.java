package net.minecraft;

// Stand-in for Minecraft's DamageTypes (class_8111): field_42340 IN_WALL, field_42342 DROWN and the other
// types the stand-in's damage paths use.
public final class class_8111 {
    /**
     * Only the types listed here exist; the game defines many more, such as lava.
     */
    static final class_5321<class_2378<class_8110>> REGISTRY = class_5321.ofRegistry(new class_2960("damage_type"));
    public static final class_5321<class_8110> field_42340 = of("in_wall");
    public static final class_5321<class_8110> field_42342 = of("drown");
    public static final class_5321<class_8110> FALL = of("fall");
    public static final class_5321<class_8110> ON_FIRE = of("on_fire");
    public static final class_5321<class_8110> GENERIC = of("generic");
    public static final class_5321<class_8110> OUT_OF_WORLD = of("out_of_world");
    public static final class_5321<class_8110> EXPLOSION = of("explosion");
    public static final class_5321<class_8110> MOB_ATTACK = of("mob_attack");
    public static final class_5321<class_8110> PLAYER_ATTACK = of("player_attack");
    public static final class_5321<class_8110> MOB_PROJECTILE = of("mob_projectile");
    public static final class_5321<class_8110> INDIRECT_MAGIC = of("indirect_magic");

    private static class_5321<class_8110> of(String id) { return class_5321.of(REGISTRY, new class_2960(id)); }
}
