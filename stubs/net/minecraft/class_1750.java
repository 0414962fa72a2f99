package net.minecraft;

// Stand-in for Minecraft's ItemPlacementContext (class_1750): a use on a block seen as placing a
// block; its position is the one next to the clicked face.
public class class_1750 extends class_1838 {
    public class_1750(class_1838 context) {
        super(context.method_8045(), context.method_8036(), context.method_8041(), context.hit());
    }

    @Override
    public class_2338 method_8037() { return super.method_8037().method_10093(method_8038()); }
}
