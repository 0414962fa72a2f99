package net.minecraft;

// Stand-in for Minecraft's ProjectileEntity (class_1676): an owner, a launch velocity and the hit hooks.
public abstract class class_1676 extends class_1297 implements class_8046 {
    private class_1297 owner;
    /** Set once the projectile has left its owner's box; until then it passes through the owner. */
    protected boolean leftOwner;

    protected class_1676(class_1299<? extends class_1676> type, class_1937 world) { super(type, world); }

    public void setOwner(class_1297 owner) { this.owner = owner; }

    @Override
    public class_1297 method_24921() { return owner; }

    /** Launches along (x, y, z) at the given speed; the divergence spreads it a little at random, either way. */
    public void method_7485(double x, double y, double z, float speed, float divergence) {
        double s = 0.0075 * divergence;
        class_243 dir = new class_243(x, y, z).method_1029().method_1031((field_5974.method_43058() - field_5974.method_43058()) * s,
                (field_5974.method_43058() - field_5974.method_43058()) * s, (field_5974.method_43058() - field_5974.method_43058()) * s);
        method_18799(dir.method_1021(speed));
    }

    protected void method_7454(class_3966 hit) { }

    protected void method_7488(class_239 hit) {
        if (hit instanceof class_3966 e) method_7454(e);
    }

    protected boolean canHit(class_1297 e) { return e.method_5863() && (e != owner || leftOwner) && !e.method_7325(); }
}
