package net.minecraft;

// Stand-in for Minecraft's MoveControl (class_1335): turns the mob towards the wanted spot and sets its
// forward speed; a mob without gravity flies straight there instead. Wanted once, acted on next tick.
public class class_1335 {
    private final class_1308 mob;
    private class_243 wanted;
    private double speed;

    public class_1335(class_1308 mob) { this.mob = mob; }

    public void method_6239(double x, double y, double z, double speed) {
        wanted = new class_243(x, y, z);
        this.speed = speed;
    }

    void tick() {
        if (wanted == null) {
            mob.field_6250 = 0;
            return;
        }
        class_243 d = wanted.method_1020(mob.method_19538());
        float yaw = (float) (Math.toDegrees(Math.atan2(d.field_1350, d.field_1352)) - 90.0);
        mob.method_36456(yaw);
        mob.field_6283 = yaw;
        float s = (float) (speed * mob.method_26825(class_5134.field_23719));
        if (mob.hasNoGravity()) {
            mob.method_18799(d.method_1033() > s ? d.method_1029().method_1021(s) : d);
            mob.field_6250 = 0;
        } else {
            // Steps of one block are taken without a jump.
            mob.method_49477(1.0F);
            mob.field_6250 = s;
        }
        wanted = null;
    }
}
