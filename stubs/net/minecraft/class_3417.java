package net.minecraft;

// Stand-in for Minecraft's SoundEvents (class_3417): the vanilla sounds the mod plays, named by their
// intermediary field (the mappings give them no name); a few are registry references, as the mod reads them.
public final class class_3417 {
    public static final class_3414 field_14559 = of("field_14559");
    public static final class_3414 field_14567 = of("field_14567");
    public static final class_6880.class_6883<class_3414> field_14624 = new class_6880.class_6883<>(of("field_14624"));
    public static final class_3414 field_14627 = of("field_14627");
    public static final class_3414 field_14649 = of("field_14649");
    public static final class_3414 field_14653 = of("field_14653");
    public static final class_3414 field_14665 = of("field_14665");
    public static final class_3414 field_14703 = of("field_14703");
    public static final class_3414 field_14709 = of("field_14709");
    public static final class_3414 field_14785 = of("field_14785");
    public static final class_3414 field_14819 = of("field_14819");
    public static final class_3414 field_14823 = of("field_14823");
    public static final class_3414 field_14862 = of("field_14862");
    public static final class_3414 field_14879 = of("field_14879");
    public static final class_3414 field_14959 = of("field_14959");
    public static final class_3414 field_14982 = of("field_14982");
    public static final class_3414 field_15045 = of("field_15045");
    public static final class_6880.class_6883<class_3414> field_15047 = new class_6880.class_6883<>(of("field_15047"));
    public static final class_3414 field_15055 = of("field_15055");
    public static final class_3414 field_15152 = of("field_15152");
    public static final class_6880.class_6883<class_3414> field_15204 = new class_6880.class_6883<>(of("field_15204"));
    public static final class_3414 field_15233 = of("field_15233");
    public static final class_6880.class_6883<class_3414> field_18311 = new class_6880.class_6883<>(of("field_18311"));
    public static final class_3414 field_19344 = of("field_19344");
    public static final class_3414 field_21077 = of("field_21077");
    public static final class_3414 field_28391 = of("field_28391");
    public static final class_3414 field_28604 = of("field_28604");

    /**
     * Each id is minecraft: plus the field name, not the game's sound path, so ids only tell the
     * sounds apart.
     */
    private static class_3414 of(String name) { return class_3414.method_47908(new class_2960(name)); }
}
