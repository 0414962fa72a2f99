package net.minecraft;

// Stand-in for Minecraft's NamedScreenHandlerFactory (class_3908): a menu factory with a title.
public interface class_3908 extends class_3914 {
    class_2561 method_5476();
}
