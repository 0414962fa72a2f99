package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

// Stand-in for Minecraft's LivingEntity (class_1309): attributes from the registered defaults, health,
// the damage path (Fabric's ALLOW_DAMAGE, armour, knockback, death with drops), fall damage, status effects
// behind their gate that wear off, equipment, and travel: gravity, drag and the controlled path a riding player steers.
public abstract class class_1309 extends class_1297 {
    private final Map<class_1320, class_1324> attributes;
    private final Map<class_1291, class_1293> effects = new HashMap<>();
    private final Map<class_1304, class_1799> equipment = new HashMap<>();
    private float health;
    public float field_6212, field_6250;
    public float field_6241, field_6283;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132 defaults = class_5132.DEFAULTS.get(type);
        attributes = defaults != null ? defaults.create() : new HashMap<>();
        health = method_6063();
    }

    @Override
    protected void method_5693() { }

    @Override
    protected void method_5652(class_2487 nbt) { nbt.method_10548("Health", health); }

    @Override
    protected void method_5749(class_2487 nbt) {
        if (nbt.method_10545("Health")) health = nbt.method_10583("Health");
    }

    // ---- attributes and health ----

    public class_1324 method_5996(class_1320 attribute) { return attributes.get(attribute); }

    public double method_26825(class_1320 attribute) {
        class_1324 instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.getValue();
    }

    private double attributeOr(class_1320 attribute) {
        class_1324 instance = attributes.get(attribute);
        return instance != null ? instance.getValue() : attribute.fallback;
    }

    public float method_6063() { return (float) attributeOr(class_5134.field_23716); }
    public float method_6032() { return health; }
    public void method_6033(float health) { this.health = Math.max(0, Math.min(method_6063(), health)); }
    public class_5819 method_6051() { return field_5974; }

    @Override
    public boolean method_5805() { return !method_31481() && health > 0; }

    /** canHit: a living thing can be hit (by projectiles) while it is in the world. */
    @Override
    public boolean method_5863() { return !method_31481(); }

    // ---- damage ----

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Any hit that passes these checks lands; the game also ignores a repeat hit during its
        // invulnerability ticks unless it is stronger, and this stub keeps no such timer.
        if (method_37908().field_9236 || health <= 0 || method_5679(source)) return false;
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        // Only fall, out-of-world and on-fire damage skip armour here; the game lets every source
        // tagged to bypass armour skip it, and also applies resistance, enchantments and shields.
        if (!source.method_49708(class_8111.FALL) && !source.method_49708(class_8111.OUT_OF_WORLD) && !source.method_49708(class_8111.ON_FIRE)) {
            double armor = attributeOr(class_5134.field_23724), toughness = attributeOr(class_5134.field_23725);
            double f = 2.0 + toughness / 4.0;
            double g = Math.max(armor * 0.2, Math.min(20.0, armor - amount / f));
            amount = (float) (amount * (1.0 - g / 25.0));
        }
        class_1297 attacker = source.getAttacker();
        if (attacker != null) method_6005(0.4, attacker.method_23317() - method_23317(), attacker.method_23321() - method_23321());
        method_6033(health - amount);
        if (health <= 0) onDeath(source);
        return true;
    }

    protected void onDeath(class_1282 source) {
        if (!method_37908().field_9236) method_6099(source, 0, true);
        // The entity is removed at once; the game leaves a dead living entity in the world for its
        // death animation first.
        method_5650(class_1297.class_5529.KILLED);
    }

    protected void method_6099(class_1282 source, int looting, boolean recentlyHit) { }

    /** Pushed away from (x, z) by strength, less by the knockback resistance. */
    public void method_6005(double strength, double x, double z) {
        strength *= 1.0 - attributeOr(class_5134.field_23718);
        if (strength <= 0) return;
        class_243 push = new class_243(x, 0, z).method_1029().method_1021(strength);
        class_243 v = method_18798();
        method_18800(v.field_1352 / 2 - push.field_1352, method_24828() ? Math.min(0.4, v.field_1351 / 2 + strength) : v.field_1351, v.field_1350 / 2 - push.field_1350);
    }

    /** handleFallDamage: a fall of more than 3 blocks hurts by the blocks past 3, rounded up. */
    @Override
    public boolean method_5747(float fallDistance, float multiplier, class_1282 source) {
        int damage = (int) Math.ceil((fallDistance - 3.0F) * multiplier);
        if (damage <= 0) return false;
        method_5643(source, damage);
        return true;
    }

    protected class_3414 method_6011(class_1282 source) { return null; }
    protected class_3414 method_6002() { return null; }

    // ---- effects and equipment ----

    public boolean method_6049(class_1293 effect) { return true; }

    public boolean method_6092(class_1293 effect) {
        if (!method_6049(effect)) return false;
        // A new effect replaces one of the same kind outright; the game keeps the stronger or
        // longer one.
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public boolean hasStatusEffect(class_1291 effect) { return effects.containsKey(effect); }

    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    public void equipStack(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }

    public class_1799 method_5998(class_1268 hand) {
        return method_6118(hand == class_1268.field_5808 ? class_1304.MAINHAND : class_1304.OFFHAND);
    }

    /** swingHand: only an animation. */
    public void method_6104(class_1268 hand) { }
    public boolean method_6128() { return false; }
    public boolean method_6094() { return false; }
    protected float method_18394(class_4050 pose, class_4048 dimensions) { return dimensions.height() * 0.85F; }

    /** Living things ask their own standing eye height, as the game does when it sizes them. */
    @Override
    protected float eyeHeight() { return method_18394(class_4050.STANDING, new class_4048(getWidth(), method_17682())); }

    // ---- movement ----

    @Override
    public void method_5773() {
        super.method_5773();
        // Effects only count down; unlike the game's, none acts on its holder each tick.
        effects.values().removeIf(e -> --e.duration <= 0);
        if (method_5854() == null) tickMovement(); // a passenger is placed by its vehicle
        else field_6017 = 0;
    }

    /** One tick of travel: a riding player steers through the controlled path, others use their own input. */
    @Override
    protected void tickMovement() {
        class_1309 controller = method_5642();
        if (controller instanceof class_1657 player && method_5782()) {
            class_243 input = method_49482(player, new class_243(player.field_6212, 0, player.field_6250));
            method_49481(player, input);
            travel(input, method_49485(player));
        } else {
            travel(new class_243(field_6212, 0, field_6250), (float) attributeOr(class_5134.field_23719));
        }
    }

    protected void method_49481(class_1657 player, class_243 input) { }

    protected class_243 method_49482(class_1657 player, class_243 input) { return input; }

    protected float method_49485(class_1657 player) { return (float) attributeOr(class_5134.field_23719); }

    /** Accelerates along the input turned by the yaw, moves, then applies gravity and drag. */
    protected void travel(class_243 input, float speed) {
        float accel = method_24828() ? speed : speed * 0.1F;
        if (input.method_1027() > 1.0E-7) {
            class_243 in = input.method_1027() > 1 ? input.method_1029() : input;
            double s = Math.sin(Math.toRadians(method_36454())), c = Math.cos(Math.toRadians(method_36454()));
            class_243 v = method_18798();
            method_18800(v.field_1352 + (in.field_1352 * c - in.field_1350 * s) * accel, v.field_1351, v.field_1350 + (in.field_1350 * c + in.field_1352 * s) * accel);
        }
        boolean ground = method_24828();
        move(method_18798());
        class_243 v = method_18798();
        double vy = hasNoGravity() ? v.field_1351 * 0.98 : (v.field_1351 - (hasStatusEffect(class_1294.field_5906) && v.field_1351 < 0 ? 0.01 : 0.08)) * 0.98;
        // Ground drag is fixed, as if every block had ordinary slipperiness; the game reads the
        // block below.
        double drag = ground ? 0.546 : 0.91;
        method_18800(v.field_1352 * drag, vy, v.field_1350 * drag);
    }
}
