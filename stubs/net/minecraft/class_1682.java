/*
 * Models a thrown projectile's tick: a block raycast, the nearest entity on that path, the hit
 * hook, then movement with drag and gravity.
 */
package net.minecraft;

// Stand-in for Minecraft's ThrownEntity (class_1682): each tick it looks for the first block or entity on
// its path, calls the hit hook, then moves, slows and falls by its gravity.
public abstract class class_1682 extends class_1676 {
    protected class_1682(class_1299<? extends class_1682> type, class_1937 world) { super(type, world); }

    protected class_1682(class_1299<? extends class_1682> type, class_1309 owner, class_1937 world) {
        this(type, world);
        method_5814(owner.method_23317(), owner.method_23320() - 0.1, owner.method_23321());
        setOwner(owner);
    }

    protected float method_7490() { return 0.03F; }

    @Override
    public void method_5773() {
        super.method_5773();
        class_243 from = method_19538(), to = from.method_1019(method_18798());
        class_239 hit = method_37908().method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
        if (hit.method_17783() != class_239.class_240.field_1333) to = hit.method_17784();
        class_238 sweep = method_5829().method_1009(Math.abs(method_18798().field_1352), Math.abs(method_18798().field_1351), Math.abs(method_18798().field_1350)).method_1014(0.3);
        class_1297 owner = method_24921();
        if (owner != null && !leftOwner && !method_5829().method_1014(0.5).intersects(owner.method_5829())) leftOwner = true;
        double best = Double.MAX_VALUE;
        for (class_1297 e : method_37908().method_8390(class_1297.class, sweep, this::canHit)) {
            class_243 at = e.method_5829().method_1014(0.3).raycast(from, to);
            if (at != null && at.method_1022(from) < best) {
                best = at.method_1022(from);
                hit = new class_3966(e);
            }
        }
        if (hit.method_17783() != class_239.class_240.field_1333 && !method_31481()) method_7488(hit);
        if (method_31481()) return;
        class_243 v = method_18798();
        method_5814(method_23317() + v.field_1352, method_23318() + v.field_1351, method_23321() + v.field_1350);
        // Always slows by 0.99, unlike the game, which uses 0.8 in water.
        method_18799(v.method_1021(0.99).method_1023(0, method_7490(), 0));
    }
}
