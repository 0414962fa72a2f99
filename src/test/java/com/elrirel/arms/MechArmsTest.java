/*
 * Drives the mech's arms and modules the way a pilot does. Each test builds a mech with modules
 * fitted and mounts the shared player on it. It then sends module_action packets through
 * MechClientInput.send and checks broken blocks, energy spent, spawned bolts, missiles and drones,
 * damage taken and cooldowns. Target mobs record every damage source and amount, so hits can be
 * filtered by damage type. Each test works in its own x column between -290 and -420, the only
 * strip that all() looks at, and removeEntities clears that strip afterwards.
 */
package com.elrirel.arms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import com.elrirel.TestGame;
import com.elrirel.client.MechClientInput;
import com.elrirel.entity.DroneEntity;
import com.elrirel.entity.EnergyBoltEntity;
import com.elrirel.entity.MechEntity;
import com.elrirel.entity.MissileEntity;
import com.elrirel.registry.ModEntities;
import com.elrirel.registry.ModItems;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.loader.launch.StandInLauncher;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1542;
import net.minecraft.class_1588;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_5819;
import net.minecraft.class_8111;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Issue 7: the mech's arms, bolts, missiles and sentry, driven by the pilot's module_action packet. */
class MechArmsTest {
    /** A hostile mob a test places: it hangs where it is put and keeps every hit it takes. */
    static class Target extends class_1588 {
        /**
         * These are parallel lists: index i of sources and index i of amounts belong to the same
         * hit, in the order the hits arrived.
         */
        final List<class_1282> sources = new ArrayList<>();
        final List<Float> amounts = new ArrayList<>();

        Target(class_1299<Target> type, class_1937 world) {
            super(type, world);
            method_5875(true);
        }

        @Override
        public boolean method_5643(class_1282 source, float amount) {
            // The hit is recorded before the super call, so it is counted even when super rejects
            // it.
            sources.add(source);
            amounts.add(amount);
            return super.method_5643(source, amount);
        }

        List<Float> hits(net.minecraft.class_5321<net.minecraft.class_8110> type) {
            List<Float> out = new ArrayList<>();
            // Keeps only the amounts whose source has the given damage type, for example
            // MOB_PROJECTILE for bolts and rounds or MOB_ATTACK for the fist and saber.
            for (int i = 0; i < sources.size(); i++) if (sources.get(i).method_49708(type)) out.add(amounts.get(i));
            return out;
        }
    }

    /**
     * A test-only entity type with a 0.8 by 1.8 box. Its default attributes are registered in the
     * static block below, before any target spawns.
     */
    static final class_1299<Target> TARGET = class_1299.class_1300.<Target>method_5903(Target::new, class_1311.field_17715)
            .method_17687(0.8F, 1.8F).method_5905("arms_target");

    static {
        // Targets get 500 of attribute field_23716, well above the largest single hit checked
        // here, the saber's 50.
        FabricDefaultAttributeRegistry.register(TARGET, class_1308.method_26828().method_26868(class_5134.field_23716, 500.0));
    }

    /**
     * The game, world and player are read from the shared game, so every test instance works on
     * the same world and player.
     */
    final StandInLauncher game = TestGame.get();
    final class_3218 world = game.server.overworld;
    final class_3222 player = game.player;

    /** A mech at (x, 64, z) on its own stone floor, the modules right-clicked in, the player piloting, looking south. */
    MechEntity mech(int x, int z, class_1792... modules) {
        TestGame.resetPlayer();
        // Lays a 5 by 5 stone floor at y 63 under the mech, so each column has ground whatever
        // earlier tests left there.
        for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) set(x + dx, 63, z + dz, class_2246.STONE);
        MechEntity mech = ModEntities.MECH.method_5883(world);
        mech.method_5808(x + 0.5, 64, z + 0.5, 0, 0);
        world.method_8649(mech);
        // Modules are fitted through the player's own interaction, one right-click with each
        // module, in the order given.
        for (class_1792 module : modules) {
            player.setStackInHand(class_1268.field_5808, new class_1799(module));
            player.interactEntity(mech, class_1268.field_5808);
        }
        player.setStackInHand(class_1268.field_5808, class_1799.field_8037);
        // Mounting must succeed, because every later send relies on the player being the pilot.
        assertTrue(player.method_5804(mech));
        // Yaw 0 and pitch 0 face south along +z, which is why walls and targets sit at larger z
        // than the mech.
        player.method_5710(0, 0);
        return mech;
    }

    Target target(double x, double y, double z) {
        Target t = TARGET.method_5883(world);
        t.method_5814(x, y, z);
        world.method_8649(t);
        return t;
    }

    void set(int x, int y, int z, class_2248 block) {
        world.method_8652(new class_2338(x, y, z), block.method_9564(), 2 | 16);
    }

    class_2248 at(int x, int y, int z) {
        return world.method_8320(new class_2338(x, y, z)).method_26204();
    }

    /** The pilot's packet, built the way the client input builds it. */
    static void send(int action, int target, int... extras) {
        // The action byte, the lock target id (-1 for none) and the extra ids pass through the
        // client's own encoder, so the server decodes a packet built as it is in play.
        MechClientInput.send((byte) action, target, extras);
    }

    /** Sends the action and tells whether it ran (every arm pays energy when it fires). */
    static boolean fired(MechEntity mech, int action) {
        // A drop in energy is the only signal. Refused actions, cooldowns and wrecks leave energy
        // unchanged, while a shot that hits nothing still pays, as the power fist test shows.
        int before = mech.getEnergy();
        send(action, -1);
        return mech.getEnergy() < before;
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++) game.tick();
    }

    <T extends class_1297> List<T> all(Class<T> type) {
        // Keeps only live entities with x between -420 and -290, so entities from tests elsewhere
        // in the shared world are never counted or removed.
        return world.getEntities().stream().filter(type::isInstance).map(type::cast)
                .filter(e -> !e.method_31481() && e.method_23317() < -290 && e.method_23317() > -420).collect(Collectors.toList());
    }

    @AfterEach
    void removeEntities() {
        // The player is dismounted and moved back to the origin before the cleanup, and the loop
        // also skips the player by identity.
        player.method_5848();
        player.method_5814(0.5, 64, 0.5);
        for (class_1297 e : all(class_1297.class)) if (e != player) e.method_31472();
        player.messages.clear();
    }

    @Test
    void drillBreaksTheThreeByThreeOnTheHitFace() {
        MechEntity mech = mech(-305, 0, ModItems.DRILL_ARM);
        set(-305, 67, 8, class_2246.STONE);
        // Stone at z 8 faces a mech at z 0.5, so the first shot finds nothing in reach, does not
        // fire and spends no energy.
        assertFalse(fired(mech, 0), "7.5 from the eye: out of reach");
        // Builds a 5 by 5 stone wall two blocks thick at z 4 and 5, of which only the centre 3 by
        // 3 of the first layer should go.
        for (int x = -307; x <= -303; x++) for (int y = 65; y <= 69; y++) for (int z = 4; z <= 5; z++) set(x, y, z, class_2246.STONE);
        int energy = mech.getEnergy();
        // Action 1 is the left arm, which holds nothing, so the wall stays whole.
        send(1, -1); // the left arm holds nothing
        assertEquals(class_2246.STONE, at(-305, 67, 4));
        send(0, -1);
        for (int x = -307; x <= -303; x++) for (int y = 65; y <= 69; y++) {
            // A block is in the square when it lies within one block of the centre (-305, 67) on
            // both x and y. For example, (-306, 66) becomes air and (-307, 67) stays stone.
            boolean inSquare = Math.abs(x + 305) <= 1 && Math.abs(y - 67) <= 1;
            assertEquals(inSquare ? class_2246.field_10124 : class_2246.STONE, at(x, y, 4), x + "," + y);
        }
        assertEquals(energy - 9, mech.getEnergy()); // 9 stones at 2 each, scaled by 0.25
        List<class_1542> drops = all(class_1542.class);
        // The mech has no cargo module, so each of the 9 broken stones drops as an item on the
        // ground.
        assertEquals(9, drops.size());
        assertTrue(drops.stream().allMatch(d -> d.method_6983().method_31574(class_2246.STONE.asItem())));
        // After seven ticks the 8-tick cooldown is still running; after the eighth the arm is
        // ready and digs the second layer at z 5.
        ticks(7);
        assertFalse(fired(mech, 0)); // cooldown 8
        ticks(1);
        assertTrue(fired(mech, 0));
        assertEquals(class_2246.field_10124, at(-305, 67, 5));
        player.method_31549().field_7476 = false;                // adventure mode: the drill breaks nothing
        // The cooldown has passed here, so the refusal that follows comes only from field_7476
        // being false.
        ticks(8);
        set(-305, 67, 6, class_2246.STONE);
        assertFalse(fired(mech, 0));
        assertEquals(class_2246.STONE, at(-305, 67, 6));
    }

    @Test
    void quarryBreaksNineByNineAtReachNine() {
        MechEntity mech = mech(-315, 0, ModItems.QUARRY_DRILL);
        set(-315, 67, 10, class_2246.STONE);
        // For the quarry, stone at z 10 lies just past reach nine.
        assertFalse(fired(mech, 0), "9.5 from the eye: out of reach");
        // Builds a 9 by 9 wall, two blocks thick, centred on y 67 and reaching down to the floor
        // level at y 63.
        for (int x = -319; x <= -311; x++) for (int y = 63; y <= 71; y++) for (int z = 8; z <= 9; z++) set(x, y, z, class_2246.STONE);
        int energy = mech.getEnergy();
        send(0, -1);
        for (int x = -319; x <= -311; x++) for (int y = 63; y <= 71; y++) assertEquals(class_2246.field_10124, at(x, y, 8));
        // Energy falls by 81 for 81 stones, one per stone, the same per-block cost the drill pays.
        assertEquals(energy - 81, mech.getEnergy());
        assertEquals(81, all(class_1542.class).size());
        // The quarry's cooldown is 24 ticks: it refuses after 23 and fires after 24.
        ticks(23);
        assertFalse(fired(mech, 0)); // cooldown 24
        ticks(1);
        assertTrue(fired(mech, 0));
    }

    @Test
    void blasterBoltHomesOnTheLockAndBurnsIt() {
        MechEntity mech = mech(-325, 0, ModItems.BLASTER_ARM);
        // The target stands 2.5 blocks west of the mech's straight line south, so it is hit only
        // if the bolt homes on the lock.
        Target t = target(-327, 65.5, 20);
        int energy = mech.getEnergy();
        send(0, t.method_5628());
        // One blaster shot costs 3 energy.
        assertEquals(energy - 3, mech.getEnergy());
        assertEquals(1, all(EnergyBoltEntity.class).size());
        // Ticks until the bolt disappears, for at most 20 ticks.
        for (int i = 0; i < 20 && !all(EnergyBoltEntity.class).isEmpty(); i++) game.tick();
        assertTrue(all(EnergyBoltEntity.class).isEmpty(), "the hit removes the bolt");
        // The target takes exactly one projectile hit of 9, credited to the mech, and is set on
        // fire.
        assertEquals(List.of(9.0F), t.hits(class_8111.MOB_PROJECTILE));
        assertEquals(mech, t.sources.get(0).getAttacker());
        assertTrue(t.isOnFire());
        assertFalse(fired(mech, 0)); // cooldown 8
    }

    @Test
    void gatlingRoundDealsFourWithoutHoming() {
        MechEntity mech = mech(-335, 0, ModItems.GATLING_GUN);
        // ahead stands 1.05 blocks west of the mech's centre, the same offset as the right muzzle
        // in blasterHomesOnlyOnAValidLock. aside stands about 10 blocks further west.
        Target ahead = target(-335.55, 65.7, 6);
        Target aside = target(-345, 65.7, 6);
        // The first round is locked on aside, yet aside is never hit, because rounds fly straight.
        send(0, aside.method_5628());
        ticks(1);
        assertFalse(fired(mech, 0)); // cooldown 2
        ticks(1);
        assertTrue(fired(mech, 0));
        ticks(5);
        // Both rounds, the locked first one and the unlocked second one, hit ahead for 4 each.
        assertEquals(List.of(4.0F, 4.0F), ahead.hits(class_8111.MOB_PROJECTILE));
        assertTrue(aside.sources.isEmpty());
    }

    @Test
    void powerFistHitsAndKnocksBackEverythingInTheBox() {
        MechEntity mech = mech(-345, 0, ModItems.POWER_FIST);
        // The fist fires and pays with nothing in range, which starts its 16-tick cooldown.
        assertTrue(fired(mech, 0), "fires on nothing");
        // front is 4 blocks south and side is 2 blocks along +x and 2 south, so both are in the
        // hit box. far is 7.5 south and outside it.
        Target front = target(-344.5, 64, 4.5);
        Target side = target(-342.5, 64, 2.5);
        Target far = target(-344.5, 64, 8);
        ticks(15);
        assertFalse(fired(mech, 0)); // cooldown 16
        ticks(1);
        float pilotHealth = player.method_6032();
        assertTrue(fired(mech, 0));
        assertEquals(List.of(15.0F), front.hits(class_8111.MOB_ATTACK));
        assertEquals(List.of(15.0F), side.hits(class_8111.MOB_ATTACK));
        assertTrue(far.sources.isEmpty());
        // Each target is knocked away from the mech: front along +z, and side along both +x and
        // +z.
        assertTrue(front.method_18798().field_1350 > 1.6, "knocked away: " + front.method_18798());
        assertTrue(side.method_18798().field_1352 > 1.0 && side.method_18798().field_1350 > 0.5);
        // The pilot is still riding and has not lost health, so the fist's box leaves the pilot
        // out.
        assertTrue(player.method_5854() == mech && player.method_6032() == pilotHealth, "the pilot is spared");
        ticks(16);
        // A 1000-point hit from front wrecks the mech, and the player then mounts the wreck again.
        mech.method_5643(mech.method_48923().method_48812(front), 1000);
        assertTrue(mech.isWrecked());
        player.method_5804(mech);
        assertFalse(fired(mech, 0), "a wreck fires nothing");
    }

    @Test
    void beamSaberCleavesOnlyInFront() {
        MechEntity mech = mech(-355, 0, ModItems.BEAM_SABER);
        // front is 4 blocks ahead. beside is 2.9 blocks along +x and level with the mech, so its
        // direction has a dot product of 0 with the mech's facing.
        Target front = target(-354.5, 64, 4.5);
        Target beside = target(-351.6, 64, 0.5);
        assertTrue(fired(mech, 0));
        assertEquals(List.of(50.0F), front.hits(class_8111.MOB_ATTACK));
        assertTrue(front.method_18798().field_1350 > 0.8);
        assertTrue(beside.sources.isEmpty(), "dot below 0.2 is spared");
        ticks(199);
        assertFalse(fired(mech, 0)); // cooldown 200
        ticks(1);
        assertTrue(fired(mech, 0));
    }

    @Test
    void textureSprayerWeathersTheFacePatch() {
        MechEntity mech = mech(-365, 0, ModItems.TEXTURE_SPRAYER);
        // Builds a 5 by 5 wall of field_10056 at z 10. Only the centre 3 by 3 may change, and only
        // into one of the two blocks in weathered.
        for (int x = -367; x <= -363; x++) for (int y = 65; y <= 69; y++) set(x, y, 10, class_2246.field_10056);
        Set<class_2248> weathered = Set.of(class_2246.field_10065, class_2246.field_10416);
        int changed = 0;
        // The weathering is random, so up to six shots are tried until at least one centre block
        // changes. Every shot also checks the 10-tick cooldown and that nothing outside the square
        // changed.
        for (int shot = 0; shot < 6 && changed == 0; shot++) {
            assertTrue(fired(mech, 0));
            ticks(9);
            assertFalse(fired(mech, 0)); // cooldown 10
            ticks(1);
            changed = 0;
            for (int x = -367; x <= -363; x++) for (int y = 65; y <= 69; y++) {
                class_2248 b = at(x, y, 10);
                if (Math.abs(x + 365) <= 1 && Math.abs(y - 67) <= 1 && weathered.contains(b)) changed++;
                else assertEquals(class_2246.field_10056, b, x + "," + y);
            }
        }
        assertTrue(changed > 0);
        assertTrue(fired(mech, 0));
        player.method_31549().field_7476 = false;                // adventure mode: the spray changes nothing
        for (int x = -367; x <= -363; x++) for (int y = 65; y <= 69; y++) set(x, y, 10, class_2246.field_10056);
        // With field_7476 false, three more shots still fire and pay, yet the wall stays as it
        // was.
        for (int shot = 0; shot < 3; shot++) {
            ticks(10);
            assertTrue(fired(mech, 0));
        }
        for (int x = -367; x <= -363; x++) for (int y = 65; y <= 69; y++) assertEquals(class_2246.field_10056, at(x, y, 10));
    }

    @Test
    void missileSalvoLaunchesThreeOnLocksRoundRobin() {
        MechEntity mech = mech(-380, 0, ModItems.MISSILE_POD);
        // The two targets stand about 12 blocks to either side of the mech along x and 14 blocks
        // south.
        Target a = target(-392, 66, 14);
        Target b = target(-368, 66, 14);
        for (Target t : List.of(a, b)) t.method_5996(class_5134.field_23718).method_6192(1.0);
        int booms = world.explosions.size();
        int energy = mech.getEnergy();
        // Two locks are sent, with -1 as a further extra, and the whole salvo of three missiles
        // costs 10.
        send(5, a.method_5628(), b.method_5628(), -1);
        assertEquals(energy - 10, mech.getEnergy());
        // A second salvo during the cooldown is refused and costs nothing.
        send(5, a.method_5628());
        assertEquals(energy - 10, mech.getEnergy()); // cooldown 80
        List<Integer> launched = new ArrayList<>();
        Set<Integer> seen = new java.util.HashSet<>();
        int nearA = 0, nearB = 0;
        // Over 80 ticks the loop records the tick at which each new missile first appears. It also
        // counts the explosions within 2.5 blocks of each target.
        for (int tick = 0; tick < 80; tick++) {
            // At tick 79 the pod is still cooling down and refuses.
            if (tick == 79) assertFalse(fired(mech, 5)); // cooldown 80
            game.tick();
            for (MissileEntity m : all(MissileEntity.class)) if (seen.add(m.method_5628())) launched.add(tick);
            for (; booms < world.explosions.size(); booms++) {
                nearA += near(world.explosions.get(booms), a) ? 1 : 0;
                nearB += near(world.explosions.get(booms), b) ? 1 : 0;
            }
        }
        assertEquals(3, launched.size());
        // Launches are spaced 3 ticks apart, so the third missile leaves 6 ticks after the first.
        assertEquals(List.of(3, 3), List.of(launched.get(1) - launched.get(0), launched.get(2) - launched.get(1)));
        assertTrue(all(MissileEntity.class).isEmpty());
        // Worked: missiles 0, 1 and 2 take locks 0, 1 and 0, so a gets two bursts and b gets one.
        assertEquals(List.of(2, 1), List.of(nearA, nearB)); // lock i mod 2
        assertEquals(2, a.hits(class_8111.EXPLOSION).size());
        assertEquals(1, b.hits(class_8111.EXPLOSION).size());
        Target far = target(-380, 66, 80); // a lock beyond 72 is dropped: each flies on and bursts after 120 ticks
        send(5, far.method_5628());
        // No burst has happened within 120 ticks of the send; within 10 ticks more, all three
        // missiles have burst.
        ticks(120);
        assertEquals(booms, world.explosions.size());
        ticks(10);
        assertEquals(booms + 3, world.explosions.size());
        assertTrue(far.sources.isEmpty());
    }

    static boolean near(class_1927 e, class_1297 t) {
        // An explosion counts as near a target when its centre is within 2.5 blocks of the centre
        // of the target's box.
        return new class_243(e.x(), e.y(), e.z()).method_1022(t.method_5829().method_1005()) < 2.5;
    }

    @Test
    void sentryDroneZapsTheNearestVisibleHostile() {
        MechEntity mech = mech(-395, 0, ModItems.SENTRY_DRONE);
        // seen is 4.5 blocks along +x from the mech. hidden is nearer, 3.5 blocks the other way,
        // but behind the stone wall at x -397. farther is 10.5 blocks along +x.
        Target seen = target(-390, 66, 3);
        Target hidden = target(-398, 68, 3);
        Target farther = target(-384, 66, 3);
        for (int y = 64; y <= 72; y++) for (int z = 0; z <= 6; z++) set(-397, y, z, class_2246.STONE);
        for (Target t : List.of(seen, hidden, farther)) t.method_5996(class_5134.field_23718).method_6192(1.0);
        int energy = mech.getEnergy();
        send(5, -1);
        // Deploying the sentry costs 20.
        assertEquals(energy - 20, mech.getEnergy());
        DroneEntity drone = all(DroneEntity.class).get(0);
        // The drone appears 4.5 blocks above the mech's feet and 2.5 blocks south of it.
        assertEquals(new class_243(-394.5, 68.5, 3.0), drone.method_19538());
        ticks(60);
        // Over 60 ticks the drone hits seen three times for 5 each, with indirect magic, and sets
        // it on fire.
        assertEquals(List.of(5.0F, 5.0F, 5.0F), seen.hits(class_8111.INDIRECT_MAGIC));
        assertTrue(seen.isOnFire());
        assertTrue(hidden.sources.isEmpty());
        assertTrue(farther.sources.isEmpty(), "only the nearest");
    }

    // ---- rules ----

    @Test
    void offsetOnFaceSpansThePlaneOfEachAxis() {
        class_2338 c = new class_2338(1, 2, 3);
        // Each face keeps its own axis fixed and spans the other two: offsets (1, -2) move x and z
        // on the first face, y and z on the second, and x and y on the third.
        assertEquals(new class_2338(2, 2, 1), MechEntity.offsetOnFace(c, class_2350.field_11036, 1, -2));
        assertEquals(new class_2338(1, 3, 1), MechEntity.offsetOnFace(c, class_2350.field_11034, 1, -2));
        assertEquals(new class_2338(2, 0, 3), MechEntity.offsetOnFace(c, class_2350.field_11043, 1, -2));
    }

    @Test
    void weatheredVariantKeepsProperties() {
        class_5819 random = class_5819.method_43047();
        // Stairs keep their facing property when weathered.
        class_2680 stairs = class_2246.field_10392.method_9564().method_11657(class_2383.field_11177, class_2350.field_11034);
        class_2680 mossy = MechEntity.weatheredVariant(stairs, random);
        assertEquals(class_2246.field_10173, mossy.method_26204());
        assertEquals(class_2350.field_11034, mossy.method_11654(class_2383.field_11177));
        Set<class_2248> bricks = new java.util.HashSet<>();
        // Forty random draws for field_10056 must give exactly the two variants.
        for (int i = 0; i < 40; i++) bricks.add(MechEntity.weatheredVariant(class_2246.field_10056.method_9564(), random).method_26204());
        assertEquals(Set.of(class_2246.field_10065, class_2246.field_10416), bricks);
        assertEquals(class_2246.field_23867, MechEntity.weatheredVariant(class_2246.field_10266.method_9564(), random).method_26204());
        // Stone has no weathered variant, so the result is null.
        assertNull(MechEntity.weatheredVariant(class_2246.STONE.method_9564(), random));
    }

    @Test
    void drillSkipsAirUnbreakableAndTooHardButPaysByHardness() {
        MechEntity mech = mech(-305, 30, ModItems.DRILL_ARM);
        player.method_5710(0, 90); // looking down: the square lies in the floor
        set(-306, 63, 30, class_2246.BEDROCK);
        set(-304, 63, 30, class_2246.OBSIDIAN);
        set(-304, 63, 31, class_2246.field_10124);
        // With the square in the floor, bedrock at dx -1 stays, the other blocks are broken and
        // the air at (+1, +1) is skipped.
        int energy = mech.getEnergy();
        send(0, -1);
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            assertEquals(dx == -1 && dz == 0 ? class_2246.BEDROCK : class_2246.field_10124, at(-305 + dx, 63, 30 + dz));
        }
        // Stone two blocks from the centre lies outside the 3 by 3 and stays.
        assertEquals(class_2246.STONE, at(-305, 63, 32));
        assertEquals(energy - 6 - 2, mech.getEnergy()); // stone 2 -> 1 each, obsidian 2 + 50/10 = 7 -> 2
    }

    @Test
    void drillDropsFillTheCargoFirstThenTheGround() {
        MechEntity mech = mech(-315, 30, ModItems.DRILL_ARM, ModItems.CARGO_MODULE);
        var cargo = mech.getCargoContainer();
        // Every cargo slot is filled with 64 of field_8725 and slot 5 then gets 60 stone, leaving
        // room for only 4 more stone.
        for (int i = 0; i < cargo.method_5439(); i++) cargo.method_5447(i, new class_1799(class_1802.field_8725, 64));
        cargo.method_5447(5, new class_1799(class_2246.STONE, 60));
        player.method_5710(90, 0); // looking west: the square stands across x
        // Builds a 3 by 3 stone square at x -318, 3.5 blocks west of the mech's centre, centred on
        // y 67 and z 30.
        for (int y = 66; y <= 68; y++) for (int z = 29; z <= 31; z++) set(-318, y, z, class_2246.STONE);
        send(0, -1);
        // Worked: 9 stones are broken, 4 fill slot 5 from 60 to 64, and the other 5 drop on the
        // ground.
        assertEquals(64, cargo.method_5438(5).method_7947());
        List<class_1542> ground = all(class_1542.class);
        assertEquals(5, ground.size());
        assertTrue(ground.stream().allMatch(d -> d.method_6983().method_31574(class_2246.STONE.asItem())));
    }

    @Test
    void blasterHomesOnlyOnAValidLock() {
        MechEntity mech = mech(-325, 30, ModItems.BLASTER_ARM, ModItems.BLASTER_ARM);
        Target tooFar = target(-294, 64, 79);
        // tooFar is more than 56 blocks away, so its lock is not followed.
        assertTrue(tooFar.method_5739(mech) > 56);
        send(0, tooFar.method_5628());
        // The left arm fires with the pilot's own id as its lock, and its bolt too is expected to
        // fly straight.
        send(1, player.method_5628());
        List<EnergyBoltEntity> bolts = all(EnergyBoltEntity.class);
        assertEquals(2, bolts.size());
        // The first bolt starts 1.05 along -x, 2.5 up and 1.2 ahead of the mech's feet, moving at
        // 3.2 per tick.
        assertTrue(bolts.get(0).method_19538().method_1022(new class_243(-325.55, 66.5, 31.7)) < 1e-4, "right muzzle");
        assertEquals(3.2, bolts.get(0).method_18798().method_1033(), 0.01);
        ticks(5);
        // An x velocity below 0.05 after 5 ticks shows that neither bolt turned toward a lock.
        for (EnergyBoltEntity bolt : bolts) assertTrue(Math.abs(bolt.method_18798().field_1352) < 0.05, "straight: " + bolt.method_18798());
        ticks(2);
        assertFalse(fired(mech, 0)); // cooldown 8
        ticks(1);
        assertTrue(fired(mech, 0));
        // Both bolts are gone 81 ticks after launch.
        ticks(73);
        assertTrue(bolts.stream().allMatch(class_1297::method_31481), "gone after 80 ticks");
        assertTrue(tooFar.sources.isEmpty());
    }

    @Test
    void aSecondSentryIsRefusedWhileOneLivesAndDuringTheCooldown() {
        MechEntity mech = mech(-395, 30, ModItems.SENTRY_DRONE);
        send(5, -1);
        DroneEntity drone = all(DroneEntity.class).get(0);
        send(5, -1);
        // A second deploy while the drone lives is refused with this message.
        assertEquals("Sentry already deployed", player.messages.get(player.messages.size() - 1).getString());
        // The drone is still there 599 ticks after deploying and is removed at tick 600.
        ticks(599);
        assertFalse(drone.method_31481());
        ticks(1);
        assertTrue(drone.method_31481(), "retires after 600 ticks");
        int energy = mech.getEnergy();
        // After the drone retires, the next deploy is refused during the cooldown, shown as 30s,
        // with no energy spent and no new drone.
        send(5, -1);
        assertEquals("Sentry recharging: 30s", player.messages.get(player.messages.size() - 1).getString());
        assertEquals(energy, mech.getEnergy());
        assertTrue(all(DroneEntity.class).isEmpty());
    }
}
