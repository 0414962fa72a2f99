package net.minecraft;

// Stand-in for Minecraft's FluidState (class_3610): the fluid in a block, if any.
public class class_3610 {
    public static final class_3610 EMPTY = new class_3610(class_3611.EMPTY);
    public static final class_3610 WATER = new class_3610(class_3611.WATER);
    private final class_3611 fluid;

    private class_3610(class_3611 fluid) { this.fluid = fluid; }

    public boolean method_15769() { return fluid == class_3611.EMPTY; }
    public boolean method_15767(class_6862<class_3611> tag) { return tag.contains(fluid); }
}
