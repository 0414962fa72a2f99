package net.minecraft;

// Stand-in for Minecraft's EntityAttributeInstance (class_1324): a base value; no modifiers here.
public class class_1324 {
    private double base;

    public class_1324(double base) { this.base = base; }

    public void method_6192(double base) { this.base = base; }

    public double getValue() { return base; }
}
