/*
 * Turns a held item into an energy-powered tool whose behaviour depends on a module stack kept in
 * its own NBT under "Module", with charge kept under "energy" and capped at MAX_ENERGY. Modules
 * are installed or removed by clicking them onto the gauntlet in an inventory, and a sneak-use
 * opens GauntletMenu instead. A normal use acts only on the server: it reads the module's type and
 * hands off to one of the action methods, each of which pays its energy first and reports whether
 * it acted. Only a successful action starts that type's cooldown and counts a use statistic. The
 * bar and tooltip read the same stored energy and module.
 */
package com.elrirel.item;

import com.elrirel.entity.EnergyBoltEntity;
import com.elrirel.entity.MechEntity;
import com.elrirel.menu.GauntletMenu;
import com.elrirel.registry.ModSounds;

import java.util.List;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5536;
import net.minecraft.class_5630;

import org.jetbrains.annotations.Nullable;

import team.reborn.energy.api.base.SimpleEnergyItem;

/**
 * The servo gauntlet: a hand-mounted energy rig for the player. Slot a module and right-click
 * to fire it at whatever the crosshair points at. One arm item covers every arm module — the
 * gauntlet's current module decides whether the shot drills, shoots, slashes, smashes, or
 * sprays.
 */
public class ServoGauntletItem extends class_1792 implements SimpleEnergyItem {

    /**
     * Stored charge never exceeds this; setEnergy clamps to it, and the bar and tooltip divide by
     * it.
     */
    public static final int MAX_ENERGY = 400;

    /**
     * Upper bound on each insertion reported to the energy API.
     */
    private static final long INSERT_RATE = 128;

    public ServoGauntletItem(class_1792.class_1793 settings) {
        super(settings.method_7889(1));
    }

    // ── SimpleEnergyItem ──────────────────────────────────────────────

    @Override
    public long getEnergyCapacity(class_1799 stack) {
        return MAX_ENERGY;
    }

    @Override
    public long getEnergyMaxInput(class_1799 stack) {
        return INSERT_RATE;
    }

    @Override
    public long getEnergyMaxOutput(class_1799 stack) {
        // Zero output, so charge leaves only through drainEnergy when a module fires.
        return 0;
    }

    // ── module storage ────────────────────────────────────────────────

    /** The installed arm module, or {@link class_1799#field_8037}. */
    public static class_1799 getModule(class_1799 gauntlet) {
        // A missing sub-compound means nothing is installed; setModule removes the key for exactly
        // that case.
        class_2487 nbt = gauntlet.method_7941("Module");
        return nbt == null ? class_1799.field_8037 : class_1799.method_7915(nbt);
    }

    public static void setModule(class_1799 gauntlet, class_1799 module) {
        // An empty module deletes the key instead of storing an empty stack, so getModule returns
        // the empty stack again.
        if (module.method_7960()) {
            gauntlet.method_7983("Module");
        } else {
            gauntlet.method_7959("Module", module.method_7953(new class_2487()));
        }
    }

    // ── energy storage ────────────────────────────────────────────────

    public static int getEnergy(class_1799 gauntlet) {
        // Read as a long and narrowed to int; setEnergy keeps the value within 0..400, so the cast
        // loses nothing.
        return (int) gauntlet.method_7948().method_10537("energy");
    }

    public static void setEnergy(class_1799 gauntlet, int energy) {
        // Clamped, so callers can pass any int: -5 stores 0, 999 stores 400.
        gauntlet.method_7948().method_10544("energy", class_3532.method_15340(energy, 0, MAX_ENERGY));
    }

    /** Adds energy, returning how much was accepted (demand-driven — never wasted). */
    public static int addEnergy(class_1799 gauntlet, int amount) {
        int current = getEnergy(gauntlet);
        // Accepts only the free room: with 350 stored, adding 100 moves 50 and leaves 400. A zero
        // or negative amount changes nothing and comes back as the return value.
        int moved = Math.min(amount, MAX_ENERGY - current);
        if (moved > 0) {
            setEnergy(gauntlet, current + moved);
        }
        return moved;
    }

    private static boolean drainEnergy(class_1799 gauntlet, int cost) {
        // All-or-nothing: a charge below cost leaves the stored value untouched and returns false,
        // so callers test the result before acting.
        if (getEnergy(gauntlet) < cost) return false;
        setEnergy(gauntlet, getEnergy(gauntlet) - cost);
        return true;
    }

    // ── interaction ───────────────────────────────────────────────────

    /** Click an arm module over the gauntlet in the cursor to install/remove it. */
    @Override
    public boolean method_31566(class_1799 gauntlet, class_1799 other, class_1735 slot,
                                class_5536 clickType, class_1657 player, class_5630 cursorStackReference) {
        // Only this one click type is handled; any other returns false at once.
        if (clickType != class_5536.field_27014) return false;
        class_1799 installed = getModule(gauntlet);

        // remove the installed module into the cursor
        if (other.method_7960() && !installed.method_7960()) {
            // An empty cursor and a filled bay move the stored module to the cursor and clear the
            // bay; pitch 1.2 marks removal, 0.9 below marks install.
            cursorStackReference.method_32332(installed);
            setModule(gauntlet, class_1799.field_8037);
            player.method_5783(class_3417.field_14862, 0.8F, 1.2F);
            return true;
        }
        // install an arm module from the cursor
        if (!other.method_7960() && installed.method_7960()
                && other.method_7909() instanceof ModuleItem module
                && module.getType().isArm()) {
            // Splits one item off the cursor stack, so a cursor holding several modules keeps the
            // rest; the bay must already be empty, so an installed module is never overwritten.
            setModule(gauntlet, other.method_7971(1));
            player.method_5783(class_3417.field_14862, 0.8F, 0.9F);
            return true;
        }
        return false;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 gauntlet = player.method_5998(hand);
        // Sneaking opens the module bay instead of firing, spending no energy and starting no
        // cooldown.
        if (player.method_21823()) {
            if (!world.field_9236) {
                player.method_17355(new ExtendedScreenHandlerFactory() {
                    @Override
                    public class_2561 method_5476() {
                        return gauntlet.method_7964();
                    }

                    @Override
                    public class_1703 createMenu(int syncId, class_1661 inv, class_1657 p) {
                        return new GauntletMenu(syncId, inv, hand);
                    }

                    @Override
                    public void writeScreenOpeningData(class_3222 p, class_2540 buf) {
                        // Sends the client which hand holds the gauntlet, so its GauntletMenu is
                        // built for the same hand as the server's.
                        buf.writeBoolean(hand == class_1268.field_5808);
                    }
                });
            }
            // Succeeds on the client only, so the hand swings there while the server reports a
            // consume.
            return class_1271.method_29237(gauntlet, world.field_9236);
        }

        class_1799 moduleStack = getModule(gauntlet);
        // A stored stack that is not a ModuleItem counts as no module; the hint is sent from the
        // server only, so it appears once.
        if (!(moduleStack.method_7909() instanceof ModuleItem module)) {
            if (!world.field_9236) {
                player.method_7353(class_2561.method_43470("No arm module installed — click one onto the gauntlet"), true);
            }
            return class_1271.method_22431(gauntlet);
        }
        // The client stops here; all firing, energy drain and world changes happen on the server.
        if (world.field_9236) {
            return class_1271.method_22427(gauntlet);
        }
        class_3218 serverWorld = (class_3218) world;
        // Drill and quarry share drill with radius 1 and 2; blaster and gatling share blast and
        // differ only in damage and energy cost. Types without a case do nothing.
        boolean fired = switch (module.getType()) {
            case DRILL -> drill(serverWorld, player, gauntlet, 1);
            case QUARRY -> drill(serverWorld, player, gauntlet, 2);
            case BLASTER -> blast(serverWorld, player, gauntlet, 9.0F, 10);
            case GATLING -> blast(serverWorld, player, gauntlet, 4.0F, 2);
            case FIST -> smash(serverWorld, player, gauntlet);
            case SABER -> saber(serverWorld, player, gauntlet);
            case SPRAYER -> spray(serverWorld, player, gauntlet);
            default -> false;
        };
        if (fired) {
            // Cooldown in ticks, set only after an action succeeded, so a use that lacked charge
            // or missed its aim can be retried at once.
            int cooldown = switch (module.getType()) {
                case GATLING -> 2;
                case QUARRY -> 24;
                case SABER -> 200;
                case DRILL, BLASTER -> 8;
                case SPRAYER -> 10;
                default -> 16;
            };
            player.method_7357().method_7906(this, cooldown);
            player.method_7259(class_3468.field_15372.method_14956(this));
        }
        return fired ? class_1271.method_22428(gauntlet) : class_1271.method_22431(gauntlet);
    }

    // ── the modules in action ─────────────────────────────────────────

    /** Block the player is looking at within reach, or null. */
    @Nullable
    private static class_3965 aim(class_1937 world, class_1657 player, double reach) {
        // Ray from the eye along the look direction, reach blocks long; only a block hit is
        // returned, anything else yields null.
        class_243 start = player.method_33571();
        class_243 end = start.method_1019(player.method_5720().method_1021(reach));
        class_3965 hit = world.method_17742(new class_3959(start, end,
                class_3959.class_3960.field_17559, class_3959.class_242.field_1348, player));
        return hit.method_17783() == class_239.class_240.field_1332 ? hit : null;
    }

    /**
     * Drill / quarry: mine the aimed block plus a square of neighbors in the aimed face plane.
     * radius 1 = 3×3 (drill), radius 2 = 5×5 (quarry). 1 E per block. Returns whether any
     * block was actually broken.
     */
    private static boolean drill(class_3218 world, class_1657 player, class_1799 gauntlet, int radius) {
        // Reach 6 for mining; a miss returns false with no energy spent.
        class_3965 hit = aim(world, player, 6.0);
        if (hit == null) return false;
        class_2350 face = hit.method_17780();
        int broken = 0;
        // Walks a (2·radius+1)² grid on the hit face: radius 1 gives 9 positions, radius 2 gives
        // 25, so one use costs at most 9 or 25 E.
        for (int u = -radius; u <= radius; u++) {
            for (int v = -radius; v <= radius; v++) {
                var pos = MechEntity.offsetOnFace(hit.method_17777(), face, u, v);
                var state = world.method_8320(pos);
                // Air, blocks holding a fluid and blocks with a block entity are neither broken
                // nor charged.
                if (state.method_26215() || !state.method_26227().method_15769()
                        || world.method_8321(pos) != null) {
                    continue;
                }
                float hardness = state.method_26214(world, pos);
                if (hardness < 0 || hardness > 30.0F) continue; // unbreakable or too hard
                // Adventure mode and spawn protection keep the block, as they do against a hand break.
                if (!player.method_7294() || !world.method_8505(player, pos)) continue;
                // Energy is taken just before each break. This break leaves only the inner loop,
                // so each later row tries one drain, fails and moves on; blocks already broken
                // stay broken and still count.
                if (!drainEnergy(gauntlet, 1)) break;
                world.method_8651(pos, true, player);
                broken++;
            }
        }
        // The sound plays, and the method reports success, only when at least one block broke.
        if (broken > 0) {
            world.method_8396(null, hit.method_17777(), ModSounds.DRILL_GRIND, class_3419.field_15248, 0.7F, 1.15F);
        }
        return broken > 0;
    }

    /** Plasma blaster / gatling: fires an energy bolt. Returns whether it fired. */
    private static boolean blast(class_3218 world, class_1657 player, class_1799 gauntlet,
                                 float damage, int energyCost) {
        // Energy is spent before the bolt exists, so a shot that cannot be paid spawns nothing.
        if (!drainEnergy(gauntlet, energyCost)) return false;
        class_243 look = player.method_5720();
        EnergyBoltEntity bolt = new EnergyBoltEntity(world, player);
        bolt.setDamage(damage);
        // Placed one block ahead along the look vector and 0.2 below eye height.
        bolt.method_5814(player.method_23317() + look.field_1352, player.method_23320() - 0.2 + look.field_1351,
                player.method_23321() + look.field_1350);
        // Damage below 5 selects the gatling profile: the blaster (9) gets speed 2.2 with spread
        // 0.5, the gatling (4) speed 3.0 with spread 6.0; the same test picks the sound.
        bolt.method_7485(look.field_1352, look.field_1351, look.field_1350, damage < 5.0F ? 3.0F : 2.2F,
                damage < 5.0F ? 6.0F : 0.5F);
        world.method_8649(bolt);
        // Pitch varies randomly from 1.1 up to 1.25.
        world.method_8396(null, player.method_24515(), damage < 5.0F ? ModSounds.GATLING_FIRE : ModSounds.BLASTER_FIRE,
                class_3419.field_15248, 0.6F, 1.1F + world.field_9229.method_43057() * 0.15F);
        return true;
    }

    /** Cutting beam: saber arc — forward cone damage, 40 E. */
    private static boolean saber(class_3218 world, class_1657 player, class_1799 gauntlet) {
        // 40 E is taken up front; the swing then counts as fired even if nothing is hit, which
        // still starts the 200-tick cooldown.
        if (!drainEnergy(gauntlet, 40)) return false;
        // Look vector from yaw alone with pitch 0, so the arc stays level however far the player
        // looks up or down.
        class_243 look = class_243.method_1030(0.0F, player.method_36454());
        class_243 center = player.method_19538().method_1019(look.method_1021(2.0)).method_1031(0, 1.0, 0);
        // Box centred 2 blocks ahead and 1 up, 5 × 3 × 5 blocks in size.
        class_238 area = new class_238(center, center).method_1009(2.5, 1.5, 2.5);
        for (class_1309 target : world.method_8390(class_1309.class, area,
                e -> e != player && e.method_5805())) {
            // Forward cone — beside/behind the player is spared
            class_243 toTarget = target.method_19538().method_1020(player.method_19538()).method_1029();
            // Dot product of the unit direction to the target with the level look; below 0.2,
            // about 78° off facing, the target is skipped. The direction includes height, so a
            // target well above or below can also drop out.
            if (toTarget.method_1026(look) < 0.2) continue;
            // 25 damage credited to the player, then knockback 0.7 directed away from the player.
            target.method_5643(player.method_48923().method_48802(player), 25.0F);
            target.method_6005(0.7, player.method_23317() - target.method_23317(),
                    player.method_23321() - target.method_23321());
            world.method_14199(class_2398.field_29644,
                    target.method_23317(), target.method_23323(1.0), target.method_23321(), 14, 0.3, 0.5, 0.3, 0.35);
        }
        // the swing itself — an arc of particles in front of the player
        float yawRad = player.method_36454() * 0.017453292F;
        // 17 particles stepping 0.11 rad span about ±0.88 rad, roughly ±50°, around facing, 2.4
        // blocks out and 1 block up.
        for (int arc = -8; arc <= 8; arc++) {
            float angle = yawRad + arc * 0.11F;
            world.method_14199(class_2398.field_11207,
                    player.method_23317() - Math.sin(angle) * 2.4, player.method_23318() + 1.0,
                    player.method_23321() + Math.cos(angle) * 2.4, 1, 0.05, 0.3, 0.05, 0.01);
        }
        world.method_8396(null, player.method_24515(), ModSounds.SABER_SWING, class_3419.field_15248, 0.9F, 1.15F);
        return true;
    }

    /** Battle fists: smash everything adjacent in the facing direction — 8 E. */
    private static boolean smash(class_3218 world, class_1657 player, class_1799 gauntlet) {
        // 8 E is taken first; like the saber, a smash with no target still returns true.
        if (!drainEnergy(gauntlet, 8)) return false;
        class_243 look = class_243.method_1030(0.0F, player.method_36454());
        class_243 center = player.method_19538().method_1019(look.method_1021(1.8)).method_1031(0, 0.9, 0);
        // Centred 1.8 ahead and 0.9 up, grown 1.8 each way into a 3.6-block cube reaching back to
        // the player's own position. There is no cone test, so anything inside takes 10 damage and
        // knockback 1.2.
        class_238 area = new class_238(center, center).method_1014(1.8);
        List<class_1309> targets = world.method_8390(class_1309.class, area,
                e -> e != player && e.method_5805());
        for (class_1309 target : targets) {
            target.method_5643(player.method_48923().method_48802(player), 10.0F);
            target.method_6005(1.2, player.method_23317() - target.method_23317(),
                    player.method_23321() - target.method_23321());
        }
        world.method_14199(class_2398.field_11227, center.field_1352, center.field_1351, center.field_1350,
                2, 0.5, 0.3, 0.5, 0.0);
        world.method_14199(class_2398.field_11205, center.field_1352, center.field_1351, center.field_1350,
                14, 0.8, 0.6, 0.8, 0.25);
        world.method_8396(null, player.method_24515(), ModSounds.FIST_IMPACT, class_3419.field_15248, 0.7F, 1.15F);
        return true;
    }

    /** Paint sprayer: weather a patch of the aimed surface — 4 E per spray. */
    private static boolean spray(class_3218 world, class_1657 player, class_1799 gauntlet) {
        class_3965 hit = aim(world, player, 12.0);
        // Reach 12; 4 E is drained once for the whole 3×3 patch before any block is tried, so a
        // spray that changes nothing still costs it.
        if (hit == null || !drainEnergy(gauntlet, 4)) return false;
        class_2350 face = hit.method_17780();
        for (int u = -1; u <= 1; u++) {
            for (int v = -1; v <= 1; v++) {
                // Each of the 9 positions has roughly an even chance to be tried.
                if (world.field_9229.method_43057() > 0.5F) continue; // not every block catches paint
                var pos = MechEntity.offsetOnFace(hit.method_17777(), face, u, v);
                var weathered = MechEntity.weatheredVariant(world.method_8320(pos), world.field_9229);
                // A null result means the block has no weathered form and is left alone; so is a block
                // the player may not change (adventure mode, spawn protection).
                if (weathered != null && player.method_7294() && world.method_8505(player, pos)) {
                    world.method_8501(pos, weathered);
                    world.method_14199(class_2398.field_11211,
                            pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                            4, 0.4, 0.4, 0.4, 0.0);
                }
            }
        }
        // The puff marks the exact hit point even when no block changed.
        class_243 hitPos = hit.method_17784();
        world.method_14199(class_2398.field_11204, hitPos.field_1352, hitPos.field_1351, hitPos.field_1350,
                4, 0.3, 0.3, 0.3, 0.02);
        world.method_8396(null, hit.method_17777(), ModSounds.SPRAYER_HISS, class_3419.field_15248, 0.5F, 1.15F);
        return true;
    }

    // ── presentation ──────────────────────────────────────────────────

    @Override
    public boolean method_31567(class_1799 stack) {
        // The bar is always shown, also on an empty gauntlet.
        return true;
    }

    @Override
    public int method_31569(class_1799 stack) {
        // Thirteen steps: 200 E gives 6.5, rounded to 7; 0 E gives an empty bar.
        return Math.round(13.0F * getEnergy(stack) / MAX_ENERGY);
    }

    @Override
    public int method_31571(class_1799 stack) {
        return 0x3DE8F0;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        super.method_7851(stack, world, tooltip, context);
        class_1799 module = getModule(stack);
        // Either a hint for an empty bay, or a grey label followed by the installed module's name
        // in a second colour.
        tooltip.add(module.method_7960()
                ? class_2561.method_43470("Empty — right-click an arm module onto it").method_27692(class_124.field_1080)
                : class_2561.method_43470("Module: ").method_27692(class_124.field_1080)
                        .method_10852(module.method_7964().method_27661().method_27692(class_124.field_1075)));
        // Live charge against MAX_ENERGY, for example "250/400 E".
        tooltip.add(class_2561.method_43470(getEnergy(stack) + "/" + MAX_ENERGY + " E — Charging Pad or any item charger")
                .method_27692(class_124.field_1062));
        tooltip.add(class_2561.method_43470("Sneak + use: open the module bay").method_27692(class_124.field_1063));
    }
}
