/*
 * Drives the mech entity through what a player does with it in the server world: deploying from a
 * chassis, piloting through client input messages, fitting and removing modules, the command menu,
 * charging, wrecking and repair, packing, saving, and landing stomps, then checks rules directly
 * on a bare spawned mech. resetPlayer runs before each test and again from cleanUp, laying stone
 * under x −140..−100 and placing the player; cleanUp first discards every entity west of x −90
 * except the player. deploy places a chassis on the floor and returns the mech found above that
 * block, while spawn puts a mech straight into the world for the rule tests. use hands the player
 * a fresh stack and interacts with the mech, so each call starts from a known count.
 */
package com.elrirel.mech;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.elrirel.TestGame;
import com.elrirel.client.MechClientInput;
import com.elrirel.entity.MechEntity;
import com.elrirel.menu.MechMenu;
import com.elrirel.registry.ModEntities;
import com.elrirel.registry.ModItems;
import com.elrirel.registry.ModSounds;

import net.fabricmc.loader.launch.StandInLauncher;
import net.minecraft.class_1262;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1277;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1767;
import net.minecraft.class_1769;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_465;
import net.minecraft.class_5134;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mech as a player deploys, pilots, fits, charges, wrecks, repairs, packs and saves it (area x -100..-200). */
class MechTest {
    private static final class_1268 MAIN = class_1268.field_5808;
    /**
     * Fetched anew in each resetPlayer because TestGame shares one game across test classes.
     */
    private StandInLauncher game;
    private class_3218 world;
    private class_3222 player;

    @BeforeEach
    void resetPlayer() {
        game = TestGame.get();
        world = game.server.overworld;
        player = game.player;
        // The floor at y 63 that deploy clicks and step walks on.
        for (int x = -140; x <= -100; x++) for (int z = -10; z <= 10; z++) {
            world.method_8652(new class_2338(x, 63, z), class_2246.STONE.method_9564(), 2 | 16);
        }
        TestGame.resetPlayer();
        player.method_5808(-120.5, 64, 0.5, 0, 0);
    }

    @AfterEach
    void cleanUp() {
        // Everything west of x −90 except the player goes, including item drops that dropped()
        // would otherwise count in the next test.
        for (class_1297 e : world.getEntities()) if (e != player && e.method_23317() < -90) e.method_31472();
        resetPlayer();
        player.method_5808(0.5, 64, 0.5, 0, 0);
    }

    /**
     * The chassis is used on the top face of the block at (x, 63, 0) and the mech is looked up in
     * the one-block box above it; if none appeared, get(0) throws.
     */
    private MechEntity deploy(class_1799 chassis, int x) {
        player.setStackInHand(MAIN, chassis);
        player.interactBlock(MAIN, new class_3965(new class_243(x + 0.5, 64, 0.5), class_2350.field_11036, new class_2338(x, 63, 0), false));
        return world.method_8390(MechEntity.class, new class_238(x, 64, 0, x + 1, 65, 1), e -> true).get(0);
    }

    /**
     * Two ticks after deploying let the new mech update before the test interacts with it.
     */
    private MechEntity deploy() {
        MechEntity mech = deploy(new class_1799(ModItems.MECH_CHASSIS), -117);
        game.tick();
        game.tick();
        return mech;
    }

    private class_1269 use(MechEntity mech, class_1792 item, int count) {
        // A null item means an empty hand.
        player.setStackInHand(MAIN, item == null ? class_1799.field_8037 : new class_1799(item, count));
        return player.interactEntity(mech, MAIN);
    }

    private String lastMessage() {
        // The newest message the player received.
        return player.messages.get(player.messages.size() - 1).getString();
    }

    private List<class_1799> drops() {
        List<class_1799> out = new ArrayList<>();
        // Only item entities west of x −90, the band cleanUp clears, so drops elsewhere in the
        // shared world are not counted.
        for (class_1297 e : world.getEntities()) if (e instanceof class_1542 item && e.method_23317() < -90) out.add(item.method_6983());
        return out;
    }

    private int dropped(class_1792 item) {
        return drops().stream().filter(s -> s.method_31574(item)).mapToInt(class_1799::method_7947).sum();
    }

    private MechEntity spawn() {
        MechEntity mech = ModEntities.MECH.method_5883(world);
        mech.method_5814(-150.5, 64, 0.5);
        world.method_8649(mech);
        return mech;
    }

    /** One tick of piloting from rest on the ground; the distance the mech covered. */
    private double step(MechEntity mech, float forward, float sideways) {
        player.field_6250 = forward;
        player.field_6212 = sideways;
        // Horizontal speed is cleared so the distance is one tick of input from rest; the vertical
        // part is kept so gravity and ground contact stay as they were.
        mech.method_18800(0, mech.method_18798().field_1351, 0);
        class_243 from = mech.method_19538();
        game.tick();
        return mech.method_19538().method_1022(from);
    }

    // ---- the jobs ----

    @Test
    void chassisOnABlockDeploysAMechOrTheOneItHolds() {
        // The player's facing is copied to the deployed mech, checked below as 90.
        player.method_36456(90f);
        class_1799 chassis = new class_1799(ModItems.MECH_CHASSIS);
        List<class_2561> tip = new ArrayList<>();
        ModItems.MECH_CHASSIS.method_7851(chassis, world, tip, null);
        assertEquals("Factory-fresh chassis", tip.get(0).getString());
        // Clicking the block at x −118 places the mech at −117.5; the chassis is used up and a
        // fresh mech has 160 health and 500 energy.
        MechEntity mech = deploy(chassis, -118);
        assertEquals(new class_243(-117.5, 64, 0.5), mech.method_19538());
        assertEquals(90f, mech.method_36454());
        assertTrue(chassis.method_7960());
        assertEquals(160f, mech.method_6032());
        assertEquals(500, mech.getEnergy());

        class_2487 data = new class_2487();
        data.method_10548("Health", 48f);
        data.method_10569("Energy", 1300);
        data.method_10556("Wrecked", true);
        class_2371<class_1799> modules = class_2371.method_10213(9, class_1799.field_8037);
        modules.set(MechEntity.SLOT_LEGS, new class_1799(ModItems.JET_THRUSTERS));
        modules.set(MechEntity.SLOT_BATTERY, new class_1799(ModItems.BATTERY_GOLD));
        data.method_10566("Modules", class_1262.method_5426(new class_2487(), modules));
        class_1799 saved = new class_1799(ModItems.MECH_CHASSIS);
        saved.method_7948().method_10566("MechData", data);
        tip.clear();
        ModItems.MECH_CHASSIS.method_7851(saved, world, tip, null);
        // The tooltip reads the stored tag: the wrecked flag adds a warning line first, 48 of 160
        // health shows as 30%, and each filled module slot adds a line.
        assertEquals(List.of("WRECKED — repair before deploying into a fight", "Hull 30%  |  Energy 1300 E",
                "Legs: item.elrirel.jet_thrusters", "Battery: item.elrirel.battery_gold"), tip.stream().map(class_2561::getString).toList());
        // With this ability flag set the chassis is not used up; the restored mech keeps 48
        // health, 1300 energy and its wreck, and the gold battery raises the maximum to 1600.
        player.method_31549().field_7477 = true;
        MechEntity restored = deploy(saved, -130);
        assertEquals(1, saved.method_7947());
        assertEquals(48f, restored.method_6032());
        assertEquals(1300, restored.getEnergy());
        assertTrue(restored.isWrecked() && restored.hasThrusters());
        assertEquals(1600, restored.getMaxEnergy());
    }

    @Test
    void pilotRidesSteersJumpsDashesAndFlies() {
        MechEntity mech = deploy();
        use(mech, ModItems.JET_THRUSTERS, 1);
        use(mech, ModItems.MECH_WINGS, 1);
        // An item the mech does not take still boards: the use succeeds and the player becomes its
        // controlling rider.
        assertEquals(class_1269.field_21466, use(mech, class_1802.field_8831, 1)); // an unrelated item in hand
        assertSame(mech, player.method_5854());
        assertSame(player, mech.method_5642());
        player.method_36456(-90f);
        double x = mech.method_23317();
        // With thrusters and wings fitted, one forward tick covers 0.36 × 1.18 = 0.4248 toward +x
        // for yaw −90, and the mech turns to the pilot's yaw.
        assertEquals(0.36 * 1.18, step(mech, 1, 0), 1e-5);
        assertTrue(mech.method_23317() > x);
        assertEquals(-90f, mech.method_36454());

        // The client-side call runs first, then MechClientInput sends the action to the server,
        // which charges 1 for the jump.
        mech.clientJump();
        MechClientInput.send(MechEntity.ACTION_THRUST, -1);
        assertEquals(499, mech.getEnergy());
        player.field_6250 = 0;
        mech.method_18800(0, 0, 0);
        // Seven ticks is one short of the 8-tick cooldown so the second request is ignored; one
        // more tick and it costs 1 again.
        for (int i = 0; i < 7; i++) game.tick();
        MechClientInput.send(MechEntity.ACTION_THRUST, -1);
        assertEquals(499, mech.getEnergy(), "8-tick jump cooldown");
        game.tick();
        MechClientInput.send(MechEntity.ACTION_THRUST, -1);
        assertEquals(498, mech.getEnergy());

        // A dash costs 5 (498 to 493) and plays the dash sound; after 23 ticks it is still cooling
        // down, after the 24th it costs 5 again.
        mech.clientDash(new class_243(1, 0, 0));
        MechClientInput.send(MechEntity.ACTION_DASH, -1);
        assertEquals(493, mech.getEnergy());
        assertTrue(world.sounds.contains(ModSounds.THRUSTER_DASH));
        mech.method_18800(0, 0, 0);
        for (int i = 0; i < 23; i++) game.tick();
        MechClientInput.send(MechEntity.ACTION_DASH, -1);
        assertEquals(493, mech.getEnergy(), "24-tick dash cooldown");
        game.tick();
        MechClientInput.send(MechEntity.ACTION_DASH, -1);
        assertEquals(488, mech.getEnergy());
        mech.method_18800(0, 0, 0);

        // Hover is tried in the air: raised to y 70 with ground contact cleared and fall distance
        // 5; it costs 1, clears the fall distance and gives upward speed.
        mech.method_5814(mech.method_23317(), 70, 0.5);
        mech.setOnGround(false);
        mech.field_6017 = 5;
        mech.clientHover();
        MechClientInput.send(MechEntity.ACTION_THRUST, -1);
        assertEquals(487, mech.getEnergy());
        assertEquals(0f, mech.field_6017);
        assertTrue(mech.method_18798().field_1351 > 0);
    }

    @Test
    void modulesInstallIntoTheirSlotAndTheWrenchTakesTheHighestOff() {
        MechEntity mech = deploy();
        // Only one of the two held thrusters is taken, and the message names the slot.
        assertEquals(class_1269.field_21466, use(mech, ModItems.JET_THRUSTERS, 2));
        assertEquals(1, player.method_5998(MAIN).method_7947());
        assertEquals("Legs: item.elrirel.jet_thrusters installed", lastMessage());
        assertTrue(mech.hasThrusters());
        // The first arm fills the right arm and the second the left; a third finds both full and
        // is refused without being taken.
        use(mech, ModItems.DRILL_ARM, 1);
        use(mech, ModItems.BLASTER_ARM, 1);
        assertEquals(MechEntity.ARM_DRILL, mech.getRightArm());
        assertEquals(MechEntity.ARM_BLASTER, mech.getLeftArm());
        assertEquals(class_1269.field_5814, use(mech, ModItems.POWER_FIST, 1));
        assertEquals("message.elrirel.slot_full", lastMessage());
        assertEquals(1, player.method_5998(MAIN).method_7947());

        // Each wrench use takes off and drops the module in the highest filled slot: thrusters at
        // slot 3 first, then the arms; after three uses none remain and the fourth fails.
        use(mech, ModItems.WRENCH, 1);
        assertFalse(mech.hasThrusters());
        assertEquals(1, dropped(ModItems.JET_THRUSTERS));
        use(mech, ModItems.WRENCH, 1);
        use(mech, ModItems.WRENCH, 1);
        assertEquals(MechEntity.ARM_NONE, mech.getRightArm());
        assertEquals(class_1269.field_5814, use(mech, ModItems.WRENCH, 1));
        assertEquals("message.elrirel.no_modules", lastMessage());
    }

    @Test
    void commandCentreOpensPagesShiftClicksAndClosesAtRange() {
        MechEntity mech = deploy();
        // The cargo hold's 81 slots span more than one 54-slot page, which the page button needs.
        use(mech, ModItems.CARGO_HOLD, 1);
        player.sneaking = true;
        use(mech, null, 0);
        MechMenu menu = assertInstanceOf(MechMenu.class, player.field_7512);
        assertSame(mech, menu.getMech());
        // A client copy with the same id and synced data lets the client screen find the mech; its
        // menu has 9 module slots, a 54-slot cargo page and 36 inventory slots.
        MechEntity copy = ModEntities.MECH.method_5883(game.client.field_1687);
        copy.method_5838(mech.method_5628());
        copy.method_5841().copyFrom(mech.method_5841());
        game.client.field_1687.method_8649(copy);
        MechMenu client = (MechMenu) ((class_465<?>) game.openClientScreen()).field_2797;
        assertSame(copy, client.getMech());
        assertEquals(9 + 54 + 36, client.field_7761.size());

        // Button 0 sent through the client's interaction manager turns the server menu to page 1.
        game.client.field_1761.method_2900(menu.field_7763, 0);
        assertEquals(1, menu.getCargoPage());
        player.method_31548().method_5447(0, new class_1799(ModItems.PLATING_IRON));
        player.method_31548().method_5447(1, new class_1799(class_1802.field_8725, 10));
        // The player's slots start at menu index 63 (9 + 54); shift-clicking them sends the iron
        // plating to the plating slot (tier 0) and the 10 charge items to cargo index 54, the
        // first slot of page 1.
        menu.onSlotClick(63 + 27, 0, true, player);
        menu.onSlotClick(63 + 28, 0, true, player);
        assertEquals(0, mech.getPlatingTier());
        assertEquals(10, mech.getCargoContainer().method_5438(54).method_7947());
        // Shift-clicking the plating out sets tier −1 and puts it in inventory index 8; menu slot
        // 9 on page 1 is cargo index 54, which goes back to index 7.
        menu.onSlotClick(MechEntity.SLOT_PLATING, 0, true, player);
        assertEquals(-1, mech.getPlatingTier());
        assertTrue(player.method_31548().method_5438(8).method_31574(ModItems.PLATING_IRON));
        menu.onSlotClick(9, 0, true, player); // cargo 54 (page 1) back to the inventory
        assertTrue(mech.getCargoContainer().method_5438(54).method_7960());
        assertEquals(10, player.method_31548().method_5438(7).method_7947());

        // At x −128.5 the player is 12 blocks from the mech, and the menu closes on the next tick;
        // the client copy is removed so the client world does not keep it.
        player.method_5814(-128.5, 64, 0.5);
        game.tick();
        assertNull(player.field_7512);
        copy.method_31472();

        player.sneaking = false;
        player.method_5814(-120.5, 64, 0.5);
        use(mech, null, 0);
        // A pilot's menu action opens the same menu, and killing the mech closes it on the next
        // tick.
        MechClientInput.send(MechEntity.ACTION_MENU, -1);
        assertInstanceOf(MechMenu.class, player.field_7512);
        mech.method_5643(mech.method_48923().outOfWorld(), 1000f);
        game.tick();
        assertNull(player.field_7512, "closes when the mech dies");
    }

    @Test
    void chargeItemsFillTheBatteryAndSolarTricklesInDaylight() {
        MechEntity mech = deploy();
        // Of two charge items one is taken for +25; the other kind adds 240 (525 to 765); the
        // energy cell stops at the 1000 cap, and at full a charge item is refused and kept.
        use(mech, class_1802.field_8725, 2);
        assertEquals(525, mech.getEnergy());
        assertEquals(1, player.method_5998(MAIN).method_7947());
        use(mech, class_1802.field_8793, 1);
        assertEquals(765, mech.getEnergy());
        use(mech, ModItems.ENERGY_CELL, 1);
        assertEquals(1000, mech.getEnergy());
        assertEquals(class_1269.field_5814, use(mech, class_1802.field_8725, 1));
        assertEquals("message.elrirel.energy_full", lastMessage());
        assertEquals(1, player.method_5998(MAIN).method_7947());

        // From empty, 30 ticks at time 1000 add 10; at 13000 nothing; a stone block 6 above the
        // mech blocks it too. Time and roof are restored since the world is shared.
        use(mech, ModItems.SOLAR_HELMET, 1);
        mech.setEnergy(0);
        long time = world.timeOfDay;
        world.timeOfDay = 1000;
        for (int i = 0; i < 30; i++) game.tick();
        assertEquals(10, mech.getEnergy());
        world.timeOfDay = 13000;
        for (int i = 0; i < 30; i++) game.tick();
        assertEquals(10, mech.getEnergy());
        world.timeOfDay = 1000;
        class_2338 roof = mech.method_24515().method_10086(6);
        world.method_8501(roof, class_2246.STONE.method_9564());
        for (int i = 0; i < 30; i++) game.tick();
        assertEquals(10, mech.getEnergy(), "no open sky");
        world.method_8501(roof, class_2246.field_10124.method_9564());
        world.timeOfDay = time;
    }

    @Test
    void lethalDamageWrecksPlatingRepairsAndBypassingDamageKills() {
        MechEntity mech = deploy();
        use(mech, ModItems.JET_THRUSTERS, 1);
        use(mech, null, 0);
        // 500 damage against 160 does not kill: the mech is wrecked at 1 health and the pilot is
        // thrown off with a status effect and the eject message; further damage, boarding and the
        // menu are all refused.
        assertTrue(mech.method_5643(mech.method_48923().generic(), 500f));
        assertTrue(mech.isWrecked());
        assertEquals(1f, mech.method_6032());
        assertNull(player.method_5854());
        assertTrue(player.hasStatusEffect(class_1294.field_5906));
        assertEquals("HULL BREACH — EJECT EJECT EJECT", lastMessage());
        assertFalse(mech.method_5643(mech.method_48923().generic(), 5f));
        use(mech, null, 0);
        assertNull(player.method_5854());
        mech.handleAction(player, MechEntity.ACTION_MENU, -1, new int[0]);
        assertNull(player.field_7512);

        // Each plating adds 24 health: 1 + 24 = 25 of 160 shows 15% and 40% is 64, so the third
        // brings 73 and restores the mech; one plating is taken per use.
        use(mech, ModItems.MECH_PLATING, 3);
        assertEquals("Hull patched: 15% (online at 40%)", lastMessage());
        assertEquals(2, player.method_5998(MAIN).method_7947());
        player.interactEntity(mech, MAIN);
        player.interactEntity(mech, MAIN);
        assertEquals("Systems restored — back online", lastMessage());
        assertFalse(mech.isWrecked());
        assertEquals(73f, mech.method_6032(), 1e-3);

        // Both effects are refused; the out-of-world kind bypasses the wreck and kills, dropping 2
        // to 4 plating, the thrusters and the 7 cargo items.
        assertFalse(mech.method_6092(new class_1293(class_1294.field_5920, 100, 0)));
        assertFalse(mech.method_6092(new class_1293(class_1294.field_5899, 100, 0)));
        mech.getCargoContainer().method_5447(0, new class_1799(class_1802.field_8725, 7));
        assertTrue(mech.method_5643(mech.method_48923().outOfWorld(), 1000f));
        assertFalse(mech.method_5805());
        int plating = dropped(ModItems.MECH_PLATING);
        assertTrue(plating >= 2 && plating <= 4, "plating " + plating);
        assertEquals(1, dropped(ModItems.JET_THRUSTERS));
        assertEquals(7, dropped(class_1802.field_8725));
        // 100 ticks let the pilot's effect run out before other tests use the player.
        for (int i = 0; i < 100; i++) game.tick(); // the pilot's slow falling wears off
        assertFalse(player.hasStatusEffect(class_1294.field_5906));
    }

    @Test
    void sneakWrenchPacksTheMechIntoAChassisThatDeploysItAgain() {
        MechEntity mech = deploy();
        use(mech, ModItems.CARGO_MODULE, 1);
        use(mech, ModItems.BATTERY_GOLD, 1);
        mech.setEnergy(1234);
        mech.setAccentColor(class_1767.field_7964);
        mech.getCargoContainer().method_5447(5, new class_1799(class_1802.field_8725, 3));
        mech.method_5643(mech.method_48923().generic(), 40f);
        float health = mech.method_6032();
        player.sneaking = true;
        // Sneaking with the wrench packs the mech: it is removed and a chassis lands in inventory
        // index 1 (index 0 holds the wrench) with every listed key in its MechData.
        use(mech, ModItems.WRENCH, 1);
        assertTrue(mech.method_31481());
        class_1799 chassis = player.method_31548().method_5438(1);
        class_2487 data = chassis.method_7969().method_10562("MechData");
        for (String key : List.of("Health", "Energy", "Wrecked", "AccentColor", "Modules", "CargoItems")) assertTrue(data.method_10545(key), key);

        player.sneaking = false;
        // Redeploying restores health, energy, gold battery (tier 1), accent and cargo; the stack
        // put at cargo index 5 comes back at index 0.
        MechEntity back = deploy(chassis, -125);
        assertEquals(health, back.method_6032());
        assertEquals(1234, back.getEnergy());
        assertEquals(1, back.getBatteryTier());
        assertEquals(class_1767.field_7964, back.getAccentColor());
        assertEquals(3, back.getCargoContainer().method_5438(0).method_7947());
        // Indices 1 to 35 filled with full stacks, so the packed chassis finds no room and drops
        // at the mech.
        for (int i = 1; i < 36; i++) player.method_31548().method_5447(i, new class_1799(class_1802.field_8725, 64));
        player.sneaking = true;
        use(back, ModItems.WRENCH, 1);
        assertEquals(1, dropped(ModItems.MECH_CHASSIS), "a full inventory: dropped at the mech");
    }

    @Test
    void dyePaintsTheAccent() {
        MechEntity mech = deploy();
        // Two of the dye in hand: one is taken, the accent takes its colour and the message names
        // it.
        use(mech, new class_1769(class_1767.field_7964, new class_1792.class_1793()), 2);
        assertEquals(class_1767.field_7964, mech.getAccentColor());
        assertEquals("Paint job: red", lastMessage());
        assertEquals(1, player.method_5998(MAIN).method_7947());
    }

    @Test
    void saveAndLoadKeepTheMechAndMigrateOldSaves() {
        MechEntity mech = deploy();
        use(mech, ModItems.CARGO_VAULT, 1);
        use(mech, ModItems.BATTERY_NETHERITE, 1);
        mech.setEnergy(3000);
        mech.setAccentColor(class_1767.field_7964);
        mech.getCargoContainer().method_5447(50, new class_1799(class_1802.field_8725, 4));
        // Wrecking before saving puts the wreck flag into the round trip; the vault's 54 slots
        // read back as 6 rows and the stack at index 50 loads at index 0.
        mech.method_5643(mech.method_48923().generic(), 500f);
        MechEntity loaded = ModEntities.MECH.method_5883(world);
        loaded.readNbt(mech.writeNbt(new class_2487()));
        assertEquals(3000, loaded.getEnergy());
        assertEquals(class_1767.field_7964, loaded.getAccentColor());
        assertTrue(loaded.isWrecked());
        assertEquals(6, loaded.getCargoRows());
        assertEquals(4, loaded.getCargoContainer().method_5438(0).method_7947());

        // Old tags are migrated: RightArm and LeftArm ids become module items in slots 0 and 1,
        // HasThrusters puts thrusters in slot 3, HasCargo gives a 27-slot cargo.
        class_2487 old = new class_2487();
        old.method_10569("RightArm", MechEntity.ARM_BLASTER);
        old.method_10569("LeftArm", MechEntity.ARM_GATLING);
        old.method_10556("HasThrusters", true);
        old.method_10556("HasCargo", true);
        MechEntity migrated = ModEntities.MECH.method_5883(world);
        migrated.readNbt(old);
        assertTrue(migrated.getModules().method_5438(0).method_31574(ModItems.BLASTER_ARM));
        assertTrue(migrated.getModules().method_5438(1).method_31574(ModItems.GATLING_GUN));
        assertTrue(migrated.getModules().method_5438(3).method_31574(ModItems.JET_THRUSTERS));
        assertTrue(migrated.hasThrusters());
        assertEquals(27, migrated.getCargoContainer().method_5439());
    }

    @Test
    void fallsStompWhatStandsAroundAndNeverHurtTheMech() {
        MechEntity mech = deploy();
        // The mech starts 8 blocks up with the player 3 blocks east on the floor; fell keeps the
        // last airborne fall distance because it is read before each tick.
        mech.method_5814(-116.5, 72, 0.5);
        player.method_5814(-113.5, 64, 0.5);
        float fell = 0;
        game.tick();
        for (int i = 0; i < 30 && !mech.method_24828(); i++) {
            fell = mech.field_6017;
            game.tick();
        }
        assertTrue(fell > 7);
        assertEquals(160f, mech.method_6032());
        // The mech loses nothing; the player loses 2 per block fallen past 3, at most 18 (fell 8
        // gives 10), and is pushed toward +x, away from the mech.
        assertEquals(20 - Math.min(18, (fell - 3) * 2), player.method_6032(), 1e-4);
        assertTrue(player.method_18798().field_1352 > 0.5, "knocked away");
    }

    // ---- the rules ----

    @Test
    void eachModuleTypeFitsOnlyItsHardpoint() {
        MechEntity mech = spawn();
        for (com.elrirel.item.ModuleItem.ModuleType type : com.elrirel.item.ModuleItem.ModuleType.values()) {
            List<Integer> slots = new ArrayList<>();
            // Slots −1 through 9 are probed, so indices outside 0..8 must refuse every type; types
            // not listed, the arms, fit slots 0 and 1 only.
            for (int slot = -1; slot <= 9; slot++) if (mech.acceptsInSlot(slot, type)) slots.add(slot);
            List<Integer> expected = switch (type) {
                case CARGO -> List.of(4);
                case THRUSTERS -> List.of(3);
                case MISSILES, DRONE -> List.of(2);
                case SOLAR -> List.of(5);
                case WINGS -> List.of(6);
                case BATTERY -> List.of(7);
                case PLATING -> List.of(8);
                default -> List.of(0, 1);
            };
            assertEquals(expected, slots, type.name());
        }
    }

    @Test
    void pilotInputIsScaledAndAnEmptyMechCrawls() {
        MechEntity mech = deploy();
        use(mech, null, 0);
        // Base forward step 0.36; backward 0.55 of it (0.198), sideways 0.45 (0.162); with no
        // energy forward drops to 0.35 of it (0.126).
        assertEquals(0.36, step(mech, 1, 0), 1e-5);
        assertEquals(0.36 * 0.55, step(mech, -1, 0), 1e-5);
        assertEquals(0.36 * 0.45, step(mech, 0, 1), 1e-5);
        mech.setEnergy(0);
        assertEquals(0.36 * 0.35, step(mech, 1, 0), 1e-5);
    }

    @Test
    void costsScaleByConfigAndBatteryAndAFailedDrainTakesNothing() {
        MechEntity mech = spawn();
        // Each row is battery tier (−1 for none), requested cost, amount charged: no battery 20 →
        // 5 and 1 → 1, iron 4 → 1, gold 40 → 9, diamond 20 → 4, netherite 20 → 3; energy is reset
        // to 100 each time.
        int[][] cases = {{-1, 20, 5}, {-1, 1, 1}, {0, 4, 1}, {1, 40, 9}, {2, 20, 4}, {3, 20, 3}};
        class_1792[] batteries = {ModItems.BATTERY_IRON, ModItems.BATTERY_GOLD, ModItems.BATTERY_DIAMOND, ModItems.BATTERY_NETHERITE};
        for (int[] c : cases) {
            mech.getModules().method_5447(MechEntity.SLOT_BATTERY, c[0] < 0 ? class_1799.field_8037 : new class_1799(batteries[c[0]]));
            mech.setEnergy(100);
            assertTrue(mech.drainEnergy(c[1]));
            assertEquals(100 - c[2], mech.getEnergy(), "tier " + c[0] + " cost " + c[1]);
        }
        // A drain of 20 against 2 fails and takes nothing, not a partial amount.
        mech.setEnergy(2);
        assertFalse(mech.drainEnergy(20));
        assertEquals(2, mech.getEnergy());
    }

    @Test
    void batteryTierSetsCapacityAndRemovalClampsEnergy() {
        MechEntity mech = spawn();
        int[] capacity = {1600, 2400, 4000};
        class_1792[] batteries = {ModItems.BATTERY_GOLD, ModItems.BATTERY_DIAMOND, ModItems.BATTERY_NETHERITE};
        for (int i = 0; i < 3; i++) {
            mech.getModules().method_5447(MechEntity.SLOT_BATTERY, new class_1799(batteries[i]));
            // Setting far above capacity clamps to 1600, 2400 and 4000 by tier; removing the
            // battery clamps the stored 4000 down to 1000.
            mech.setEnergy(99999);
            assertEquals(capacity[i], mech.getEnergy());
        }
        mech.getModules().method_5447(MechEntity.SLOT_BATTERY, class_1799.field_8037);
        assertEquals(1000, mech.getEnergy());
    }

    @Test
    void platingAddsToTheBaseArmorWithoutStacking() {
        MechEntity mech = spawn();
        class_1792[] plating = {ModItems.PLATING_IRON, ModItems.PLATING_GOLD, ModItems.PLATING_DIAMOND, ModItems.PLATING_NETHERITE};
        // Pairs over the bare 12 and 4: iron +4 and +1, gold +5 and +2, diamond +7 and +4,
        // netherite +10 and +6, each tier replacing the last rather than adding.
        double[][] expected = {{16, 5}, {17, 6}, {19, 8}, {22, 10}};
        for (int i = 0; i < 4; i++) {
            mech.getModules().method_5447(MechEntity.SLOT_PLATING, new class_1799(plating[i]));
            assertEquals(expected[i][0], mech.method_26825(class_5134.field_23724));
            assertEquals(expected[i][1], mech.method_26825(class_5134.field_23725));
        }
        mech.getModules().method_5447(MechEntity.SLOT_PLATING, class_1799.field_8037);
        assertEquals(12.0, mech.method_26825(class_5134.field_23724));
        assertEquals(4.0, mech.method_26825(class_5134.field_23725));
    }

    @Test
    void cargoResizesWithTheModuleAndSpillsWhatNoLongerFits() {
        MechEntity mech = spawn();
        mech.getModules().method_5447(MechEntity.SLOT_TORSO, new class_1799(ModItems.CARGO_HOLD));
        assertEquals(81, mech.getCargoContainer().method_5439());
        class_1277 cargo = (class_1277) mech.getCargoContainer();
        // Slots 0..25 full, one item at 60, two at 80; shrinking to 27 moves the item from 60 into
        // the one free slot, 26, and drops only the two from 80. The vault then gives 54, and an
        // empty torso no cargo.
        for (int i = 0; i < 26; i++) cargo.method_5447(i, new class_1799(class_1802.field_8725, 64));
        cargo.method_5447(60, new class_1799(class_1802.field_8793, 1));
        cargo.method_5447(80, new class_1799(class_1802.field_8831, 2));
        mech.getModules().method_5447(MechEntity.SLOT_TORSO, new class_1799(ModItems.CARGO_MODULE));
        assertEquals(27, mech.getCargoContainer().method_5439());
        assertEquals(1, mech.getCargoContainer().method_5438(26).method_7947(), "a stack past the new size that fits is kept");
        assertEquals(0, dropped(class_1802.field_8793) + dropped(class_1802.field_8725));
        assertEquals(2, dropped(class_1802.field_8831), "only the overflow drops");
        mech.getModules().method_5447(MechEntity.SLOT_TORSO, new class_1799(ModItems.CARGO_VAULT));
        assertEquals(54, mech.getCargoContainer().method_5439());
        mech.getModules().method_5447(MechEntity.SLOT_TORSO, class_1799.field_8037);
        assertFalse(mech.hasCargo());
    }

    @Test
    void onlyABlowLeavingHalfAHeartOrLessWrecks() {
        MechEntity mech = spawn();
        // From 10 health, a 9 blow leaves more than 1 and no wreck, while 9.5 wrecks and sets
        // health to exactly 1.
        mech.method_6033(10f);
        mech.method_5643(mech.method_48923().generic(), 9f);
        assertFalse(mech.isWrecked());
        assertTrue(mech.method_6032() > 1f);
        mech.method_6033(10f);
        mech.method_5643(mech.method_48923().generic(), 9.5f);
        assertTrue(mech.isWrecked());
        assertEquals(1f, mech.method_6032());
    }
}
