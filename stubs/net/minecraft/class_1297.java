/*
 * Collision here tests whole moved boxes against the world in small steps rather than exact
 * shapes, and removal, riding and saving come down to the fields shown; where this differs from
 * the game's Entity, the comments below say so.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

// Stand-in for Minecraft's Entity (class_1297): position, velocity, rotation, a box from the type's size,
// movement with full-block collision and step height, fall distance, riding, synced data, fire and the
// base NBT fields. The world increments field_6012 (age) before calling method_5773 (tick).
public abstract class class_1297 implements class_5568, class_1275 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final class_1299<?> type;
    private int id = NEXT_ID.getAndIncrement();
    private class_1937 world;
    private double x, y, z;
    private float yaw, pitch;
    private class_243 velocity = class_243.field_1353;
    private class_238 box;
    private boolean onGround, noGravity, removed;
    private float stepHeight;
    private int fireTicks;
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();
    public boolean field_5960;
    public double field_6038, field_5971, field_5989;
    public float field_5982;
    public final class_5819 field_5974 = class_5819.method_43047();
    public boolean field_6007, field_6037;
    protected final class_2945 field_6011;
    public int field_6012;
    public float field_6017;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.field_6011 = new class_2945(this);
        method_5814(0, 0, 0);
        method_5693();
    }

    protected abstract void method_5693();
    protected abstract void method_5749(class_2487 nbt);
    protected abstract void method_5652(class_2487 nbt);

    public class_1299<?> getType() { return type; }
    void setWorld(class_1937 world) { this.world = world; }

    @Override
    public int method_5628() { return id; }

    /** setId: the spawn packet gives a client copy the server entity's id (before it joins the world). */
    public void method_5838(int id) { this.id = id; }

    /** getDataTracker */
    public class_2945 method_5841() { return field_6011; }

    public class_1937 method_37908() { return world; }

    /** "entity.<namespace>.<path>" of the registered type. */
    @Override
    public class_2561 method_5477() {
        class_2960 id = class_7923.field_41177.method_10221(type);
        return class_2561.method_43471(id == null ? "entity.unknown" : "entity." + id.getNamespace() + "." + id.getPath());
    }
    public class_8109 method_48923() { return class_8109.INSTANCE; }

    // ---- position and rotation ----

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public float method_17682() { return type.height; }
    public float getWidth() { return type.width; }
    public double method_23323(double f) { return y + method_17682() * f; }
    public double method_23320() { return y + eyeHeight(); }

    protected float eyeHeight() { return method_17682() * 0.85F; }
    public class_243 method_33571() { return new class_243(x, method_23320(), z); }

    @Override
    public class_2338 method_24515() { return new class_2338(x, y, z); }

    @Override
    public class_238 method_5829() { return box; }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        double w = getWidth() / 2.0;
        box = new class_238(x - w, y, z - w, x + w, y + method_17682(), z + w);
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        method_5710(yaw, pitch);
    }

    public void method_5859(double x, double y, double z) { method_5814(x, y, z); }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }

    public void method_5710(float yaw, float pitch) {
        this.yaw = yaw % 360.0F;
        this.pitch = pitch % 360.0F;
    }

    public class_243 method_5720() { return class_243.method_1030(pitch, yaw); }
    public double method_5707(class_243 p) { return method_19538().method_1020(p).method_1027(); }
    public double method_5858(class_1297 o) { return method_5707(o.method_19538()); }
    public float method_5739(class_1297 o) { return (float) Math.sqrt(method_5858(o)); }

    // ---- velocity and movement ----

    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 v) { velocity = v; }
    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }
    public boolean method_24828() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }
    public boolean hasNoGravity() { return noGravity; }
    public void method_49477(float h) { stepHeight = h; }

    /** Moves by the offset, stopped by block collision boxes (unless noClip), stepping up to the step height. */
    public void move(class_243 d) {
        if (field_5960) {
            method_5814(x + d.field_1352, y + d.field_1351, z + d.field_1350);
            return;
        }
        class_238 b = box;
        double dy = clip(b, 1, d.field_1351);
        b = b.offset(0, dy, 0);
        double dx = clip(b, 0, d.field_1352);
        b = b.offset(dx, 0, 0);
        double dz = clip(b, 2, d.field_1350);
        b = b.offset(0, 0, dz);
        boolean blocked = dx != d.field_1352 || dz != d.field_1350;
        boolean landed = d.field_1351 < 0 && dy != d.field_1351;
        if (blocked && (onGround || landed) && stepHeight > 0) {
            class_238 up = box.offset(0, clip(box, 1, stepHeight), 0);
            double sx = clip(up, 0, d.field_1352);
            up = up.offset(sx, 0, 0);
            double sz = clip(up, 2, d.field_1350);
            up = up.offset(0, 0, sz);
            up = up.offset(0, clip(up, 1, -stepHeight), 0);
            if (sx * sx + sz * sz > dx * dx + dz * dz) {
                b = up;
                dx = sx;
                dz = sz;
            }
        }
        method_5814((b.minX + b.maxX) / 2, b.minY, (b.minZ + b.maxZ) / 2);
        onGround = landed;
        if (dx != d.field_1352) velocity = new class_243(0, velocity.field_1351, velocity.field_1350);
        if (dz != d.field_1350) velocity = new class_243(velocity.field_1352, velocity.field_1351, 0);
        if (dy != d.field_1351) velocity = new class_243(velocity.field_1352, 0, velocity.field_1350);
        if (onGround) {
            if (field_6017 > 0) method_5747(field_6017, 1.0F, method_48923().fall());
            field_6017 = 0;
        } else if (dy < 0) {
            field_6017 -= (float) dy;
        }
    }

    /** How far the box can go along one axis before a block's collision box stops it. */
    private double clip(class_238 b, int axis, double amount) {
        if (amount == 0 || world == null) return amount;
        // Advances in steps of at most 0.05 and returns the last free one, so an entity can stop
        // up to 0.05 short of a block; the game computes the exact distance from collision shapes.
        double step = Math.signum(amount) * Math.min(Math.abs(amount), 0.05);
        double done = 0;
        while (Math.abs(done) < Math.abs(amount)) {
            double next = Math.abs(done + step) > Math.abs(amount) ? amount : done + step;
            class_238 moved = b.offset(axis == 0 ? next : 0, axis == 1 ? next : 0, axis == 2 ? next : 0);
            if (world.collides(moved)) return done;
            done = next;
        }
        return done;
    }

    /** The plain gravity-and-drag movement of a non-living entity. */
    protected void tickMovement() {
        if (!noGravity) velocity = velocity.method_1031(0, -0.04, 0);
        move(velocity);
        velocity = velocity.method_1021(0.98);
    }

    public void method_5773() {
        field_6038 = x;
        field_5971 = y;
        field_5989 = z;
        field_5982 = yaw;
        if (fireTicks > 0) {
            if (fireTicks % 20 == 0) method_5643(method_48923().onFire(), 1.0F);
            fireTicks--;
        }
    }

    // ---- state ----

    public boolean method_5805() { return !removed; }
    public boolean method_31481() { return removed; }
    public void method_31472() { method_5650(class_5529.field_26999); }

    public void method_5650(class_1297.class_5529 reason) {
        removed = true;
        for (class_1297 p : new ArrayList<>(passengers)) p.method_5848();
    }

    public boolean method_7325() { return false; }
    public boolean method_5863() { return false; }
    public boolean method_5675() { return true; }
    /**
     * Checks only the fluid in the block at the entity's position, where the game measures fluid
     * over the whole box.
     */
    public boolean method_5799() { return world.method_8320(method_24515()).method_26227().method_15767(class_3486.field_15517); }
    /**
     * Always false, so no entity is ever in lava here, unlike the game.
     */
    public boolean method_5771() { return false; }
    public void method_5639(int seconds) { fireTicks = Math.max(fireTicks, seconds * 20); }
    public boolean isOnFire() { return fireTicks > 0; }
    public boolean method_5679(class_1282 source) { return removed || type.fireImmune && source.method_49708(class_8111.ON_FIRE); }

    /** Entities without health take no damage; living ones override. */
    public boolean method_5643(class_1282 source, float amount) { return false; }

    public boolean method_5747(float fallDistance, float multiplier, class_1282 source) { return false; }
    public void method_5711(byte status) { }
    protected void method_5712(class_2338 pos, class_2680 state) { }
    public void method_5783(class_3414 sound, float volume, float pitch) { world.method_43128(null, x, y, z, sound, class_3419.field_15254, volume, pitch); }

    public class_1542 method_5775(class_1799 stack) {
        if (stack.method_7960() || world.field_9236) return null;
        class_1542 item = new class_1542(world, x, y, z, stack);
        world.method_8649(item);
        return item;
    }

    // ---- riding ----

    public boolean method_5804(class_1297 vehicle) {
        // Refuses while already riding; the game instead dismounts from the old vehicle and mounts
        // the new one.
        if (vehicle == this || this.vehicle != null) return false;
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.updatePassengerPosition(this);
        return true;
    }

    public void method_5848() {
        if (vehicle == null) return;
        class_1297 v = vehicle;
        vehicle = null;
        v.passengers.remove(this);
    }

    public class_1297 method_5854() { return vehicle; }
    public java.util.List<class_1297> method_5685() { return passengers; }
    public boolean method_5782() { return !passengers.isEmpty(); }
    public boolean method_5626(class_1297 p) { return passengers.contains(p); }
    public class_1297 method_31483() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean method_5817() { return passengers.stream().anyMatch(p -> p instanceof class_1657); }

    /** Living vehicles are steered by their first passenger when the subclass says so; none here. */
    public class_1309 method_5642() { return null; }

    public double method_5621() { return method_17682() * 0.75; }

    public void updatePassengerPosition(class_1297 p) { p.method_5814(x, y + method_5621(), z); }

    // ---- saving ----

    public class_2487 writeNbt(class_2487 nbt) {
        // Position is saved as three float tags, losing double precision; the game writes a Pos
        // list of doubles along with Motion and Rotation lists.
        nbt.method_10548("X", (float) x);
        nbt.method_10548("Y", (float) y);
        nbt.method_10548("Z", (float) z);
        nbt.method_10548("Yaw", yaw);
        nbt.method_10548("FallDistance", field_6017);
        nbt.method_10556("NoGravity", noGravity);
        method_5652(nbt);
        return nbt;
    }

    public void readNbt(class_2487 nbt) {
        method_5814(nbt.method_10583("X"), nbt.method_10583("Y"), nbt.method_10583("Z"));
        yaw = nbt.method_10583("Yaw");
        field_6017 = nbt.method_10583("FallDistance");
        noGravity = nbt.method_10577("NoGravity");
        method_5749(nbt);
    }

    // Stand-in for Minecraft's Entity.RemovalReason (class_5529): both reasons here (killed, discarded) destroy.
    public enum class_5529 {
        KILLED, field_26999;

        public boolean method_31486() { return true; }
    }
}
