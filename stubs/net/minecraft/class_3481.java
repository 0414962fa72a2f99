/*
 * Three tags; the game's BlockTags has many.
 */
package net.minecraft;

// Stand-in for Minecraft's BlockTags (class_3481): field_15475 LOGS, field_29822 DIRT.
public final class class_3481 {
    public static final class_6862<class_2248> field_15475 = of("logs");
    public static final class_6862<class_2248> field_29822 = of("dirt");
    public static final class_6862<class_2248> SAPLINGS = of("saplings");

    private static class_6862<class_2248> of(String id) { return class_6862.method_40092(class_7924.field_41254, new class_2960(id)); }
}
