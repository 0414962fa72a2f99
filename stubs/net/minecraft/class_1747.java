package net.minecraft;

// Stand-in for Minecraft's BlockItem (class_1747): the item of a block; using it on a block places
// the block on the clicked face.
public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        block.item = this;
    }

    public class_2248 method_7711() { return block; }

    /** Block items are named by their block: "block.<namespace>.<path>". */
    @Override
    public String getTranslationKey() {
        class_2960 id = class_7923.field_41175.method_10221(block);
        return id == null ? super.getTranslationKey() : "block." + id.getNamespace() + "." + id.getPath();
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1750 placement = new class_1750(context);
        class_2680 state = block.method_9605(placement);
        if (state == null) return class_1269.field_5814;
        class_1937 world = placement.method_8045();
        world.method_8652(placement.method_8037(), state, 3);
        class_1657 player = placement.method_8036();
        if (player == null || !player.method_31549().field_7477) placement.method_8041().method_7934(1);
        return class_1269.method_29236(world.field_9236);
    }
}
