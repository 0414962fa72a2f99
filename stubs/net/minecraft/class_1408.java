package net.minecraft;

// Stand-in for Minecraft's EntityNavigation (class_1408): walks straight at the target through the move
// control until it is within half a block (horizontally).
public class class_1408 {
    private final class_1308 mob;
    private class_243 target;
    private double speed;

    public class_1408(class_1308 mob) { this.mob = mob; }

    public boolean method_6337(double x, double y, double z, double speed) {
        target = new class_243(x, y, z);
        this.speed = speed;
        return true;
    }

    public void method_6340() { target = null; }
    public boolean method_6357() { return target == null; }

    void tick() {
        if (target == null) return;
        double dx = target.field_1352 - mob.method_23317(), dz = target.field_1350 - mob.method_23321();
        if (dx * dx + dz * dz < 0.25) {
            target = null;
            mob.field_6250 = 0;
            return;
        }
        mob.method_5962().method_6239(target.field_1352, target.field_1351, target.field_1350, speed);
    }
}
