package net.minecraft;

// Stand-in for Minecraft's Registries (class_7923): the registries the mod registers into.
public final class class_7923 {
    public static final class_2378<class_3414> field_41172 = new class_2378<>("sound_event");
    public static final class_7922<class_2248> field_41175 = new class_7922<>("block");
    public static final class_7922<class_1299<?>> field_41177 = new class_7922<>("entity_type");
    public static final class_7922<class_1792> field_41178 = new class_7922<>("item");
    public static final class_2378<class_2591<?>> field_41181 = new class_2378<>("block_entity_type");
    public static final class_2378<class_3917<?>> field_41187 = new class_2378<>("menu");
    public static final class_2378<class_1761> field_44687 = new class_2378<>("item_group");

    static {
        // Vanilla content registers first, as in the game.
        class_2246.bootstrap();
    }
}
