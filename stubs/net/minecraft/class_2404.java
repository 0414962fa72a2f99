package net.minecraft;

// Stand-in for Minecraft's FluidBlock (class_2404): a block holding water; no shape, no drops.
public class class_2404 extends class_2248 {
    public class_2404(class_4970.class_2251 settings) { super(settings.noCollision()); }
}
