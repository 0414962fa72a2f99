/*
 * Exercises the servo gauntlet against the shared test game's server world and player: charging
 * through the energy item API, installing arm modules by clicking them onto a gauntlet in an open
 * menu, the sneak-use module bay, firing every module, and the energy cap. Each test starts from
 * reset, which rebuilds the floor with clear air above, places the player and hands over a fresh
 * gauntlet with a chosen charge. The fire helper installs a module, uses the item and counts out
 * the cooldown, so each call both measures the cooldown and leaves the gauntlet ready to fire
 * again. cleanUp removes spawned entities and empties the inventory so no gear carries into other
 * tests.
 */
package com.elrirel.gear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.elrirel.TestGame;
import com.elrirel.client.screen.GauntletScreen;
import com.elrirel.item.JetBootsItem;
import com.elrirel.item.ServoGauntletItem;
import com.elrirel.menu.GauntletMenu;
import com.elrirel.registry.ModItems;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.loader.launch.StandInLauncher;
import net.minecraft.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import team.reborn.energy.api.EnergyStorage;

/** Issue 9, the servo gauntlet: energy, module clicks, the module bay and firing (area x 900..930). */
class GauntletTest {
    /** A big, still mob that keeps every hit it takes (but burning). */
    static class Target extends class_1588 {
        /**
         * Damage amounts in call order; fire damage is left out so a burning target cannot add
         * entries that would break the exact list comparison in firingRunsTheInstalledModule.
         */
        final List<Float> hits = new ArrayList<>();

        Target(class_1299<Target> type, class_1937 world) {
            super(type, world);
            method_5875(true);
        }

        @Override
        public boolean method_5643(class_1282 source, float amount) {
            // Records before delegating, so a hit is noted even if the mob's own handling then
            // rejects it.
            if (!source.method_49708(class_8111.ON_FIRE)) hits.add(amount);
            return super.method_5643(source, amount);
        }
    }

    /**
     * Built from the Target constructor, so every spawned target keeps its own hit list.
     */
    static final class_1299<Target> TARGET = class_1299.class_1300.<Target>method_5903(Target::new, class_1311.field_17715)
            .method_17687(2.0F, 3.0F).method_5905("gear_target");

    static {
        // Runs once at class load, before any test spawns a target, because the mob type needs its
        // attribute defaults registered first.
        FabricDefaultAttributeRegistry.register(TARGET, class_1308.method_26828().method_26868(class_5134.field_23716, 500.0));
    }

    /**
     * Shared with the other test classes through TestGame, so blocks, entities, cooldowns and
     * inventory left here carry over; reset and cleanUp exist for that reason.
     */
    static final StandInLauncher game = TestGame.get();
    static final class_3218 world = game.server.overworld;
    static final class_3222 player = game.player;
    static final class_1268 MAIN = class_1268.field_5808;
    static final class_1792 GAUNTLET = ModItems.SERVO_GAUNTLET;

    /** A stone floor under x 900..920, z -3..10; the player at (910.5, 64, 0.5) looking south, a gauntlet with the energy in hand. */
    static class_1799 reset(int energy) {
        // Stone at y 63 and air from 64 to 69 across the area, so walls and sprayed blocks from an
        // earlier test cannot block or skew the next one.
        for (int x = 900; x <= 920; x++) for (int z = -3; z <= 10; z++) {
            world.method_8652(new class_2338(x, 63, z), class_2246.STONE.method_9564(), 2 | 16);
            for (int y = 64; y < 70; y++) world.method_8652(new class_2338(x, y, z), class_2246.field_10124.method_9564(), 2 | 16);
        }
        TestGame.resetPlayer();
        player.method_5808(910.5, 64, 0.5, 0, 0);
        while (player.method_7357().isCoolingDown(GAUNTLET)) player.method_7357().tick();
        class_1799 gauntlet = new class_1799(GAUNTLET);
        ServoGauntletItem.setEnergy(gauntlet, energy);
        player.setStackInHand(MAIN, gauntlet);
        return gauntlet;
    }

    @AfterEach
    void cleanUp() {
        // The x window 890..1010 is wider than this area, so it also sweeps entities near x
        // 940..970; players are skipped so the shared player object survives.
        for (class_1297 e : world.getEntities())
            if (e.method_23317() > 890 && e.method_23317() < 1010 && !(e instanceof class_1657)) e.method_31472();
        reset(0);
        player.method_31548().method_5448();
        player.method_5808(0.5, 64, 0.5, 0, 0);
    }

    /**
     * Joins the lines with newlines so a whole tooltip compares as one string.
     */
    static String lines(List<class_2561> text) {
        return String.join("\n", text.stream().map(class_2561::getString).toList());
    }

    @Test
    void gauntletEnergyChargesThroughTheItemApiAndShowsOnTheBarAndTooltip() {
        class_1799 gauntlet = reset(0);
        ServoGauntletItem.setModule(gauntlet, new class_1799(ModItems.DRILL_ARM));
        EnergyStorage storage = EnergyStorage.ITEM.find(gauntlet, ContainerItemContext.ofStack(gauntlet));
        try (Transaction tx = Transaction.openOuter()) {
            // Only 128 of the 1000 offered goes in, a per-transaction limit below the 400
            // capacity, and extraction yields 0; the commit writes the 128 onto the stack.
            assertEquals(128, storage.insert(1000, tx));
            assertEquals(0, storage.extract(100, tx));
            tx.commit();
        }
        assertEquals(128, ServoGauntletItem.getEnergy(gauntlet));
        assertEquals(400, storage.getCapacity());
        assertEquals(4, gauntlet.method_7909().method_31569(gauntlet)); // round(13 * 128 / 400)
        assertEquals(0x3DE8F0, gauntlet.method_7909().method_31571(gauntlet));
        assertTrue(gauntlet.method_7909().method_31567(gauntlet));
        List<class_2561> tooltip = new ArrayList<>();
        gauntlet.method_7909().method_7851(gauntlet, world, tooltip, null);
        assertEquals("Module: item.elrirel.drill_arm\n128/400 E — Charging Pad or any item charger\nSneak + use: open the module bay", lines(tooltip));
    }

    @Test
    void rightClickingAnArmModuleOntoTheGauntletInstallsItAndAnEmptyCursorTakesItBack() {
        reset(0);
        class_1799 other = new class_1799(GAUNTLET);
        class_1661 inv = player.method_31548();
        // Indices 9 to 11 are the first slots past the hotbar; the menu opened by sneak-use shows
        // them as its slots 1 to 3, with slot 0 kept for the module.
        inv.method_5447(9, other);                                     // menu slot 1
        inv.method_5447(10, new class_1799(ModItems.DRILL_ARM, 2));    // menu slot 2
        inv.method_5447(11, new class_1799(ModItems.CARGO_MODULE));    // menu slot 3
        // Sneaking only for the use that opens the bay, so the later clicks are plain ones.
        player.sneaking = true;
        player.interactItem(MAIN);
        player.sneaking = false;
        class_1703 menu = player.field_7512;

        menu.onSlotClick(2, 0, false, player);                         // pick up both drills
        menu.onSlotClick(1, 0, false, player);                         // a left click installs nothing
        assertTrue(ServoGauntletItem.getModule(other).method_7960());
        // A right click (button 1) with modules on the cursor installs exactly one: one of two
        // drills goes in, one stays on the cursor, and slot 9 keeps the same gauntlet object, so
        // the module is written into it rather than the stack being swapped.
        menu.onSlotClick(1, 1, false, player);                         // right-click them onto the gauntlet
        assertEquals(ModItems.DRILL_ARM, ServoGauntletItem.getModule(other).method_7909());
        assertEquals(1, ServoGauntletItem.getModule(other).method_7947());
        assertEquals(1, menu.method_34255().method_7947());
        assertSame(other, inv.method_5438(9));

        menu.onSlotClick(2, 0, false, player);                         // put the spare drill down
        // Taking the module back removes the Module tag entirely instead of leaving an empty
        // entry.
        menu.onSlotClick(1, 1, false, player);                         // empty cursor takes the module back
        assertEquals(ModItems.DRILL_ARM, menu.method_34255().method_7909());
        assertTrue(ServoGauntletItem.getModule(other).method_7960());
        assertNull(other.method_7941("Module"));

        menu.onSlotClick(2, 0, false, player);
        menu.onSlotClick(3, 0, false, player);                         // now the cargo module
        // A cargo module is not an arm module, so the click falls back to an ordinary slot swap
        // and the unchanged gauntlet ends up on the cursor.
        menu.onSlotClick(1, 1, false, player);                         // not an arm module: a plain swap
        assertTrue(ServoGauntletItem.getModule(other).method_7960());
        assertSame(other, menu.method_34255());
        assertEquals(ModItems.CARGO_MODULE, inv.method_5438(9).method_7909());
    }

    @Test
    void sneakUseOpensTheModuleBayWhichWritesIntoTheHeldGauntlet() {
        class_1799 gauntlet = reset(0);
        ServoGauntletItem.setModule(gauntlet, new class_1799(ModItems.BLASTER_ARM));
        class_1661 inv = player.method_31548();
        inv.method_5447(9, new class_1799(ModItems.DRILL_ARM, 2));
        inv.method_5447(10, new class_1799(ModItems.CARGO_MODULE));
        player.sneaking = true;
        // Sneak-use succeeds and opens a GauntletMenu titled with the held gauntlet's name, and
        // the first boolean in its opening data is true.
        assertEquals(class_1269.field_21466, player.interactItem(MAIN));
        GauntletMenu menu = assertInstanceOf(GauntletMenu.class, player.field_7512);
        assertEquals(gauntlet.method_7964().getString(), player.menuTitle.getString());
        assertTrue(player.openingData.copy().readBoolean());
        GauntletScreen screen = assertInstanceOf(GauntletScreen.class, game.openClientScreen());
        assertInstanceOf(GauntletMenu.class, screen.field_2797);
        assertEquals(ModItems.BLASTER_ARM, menu.field_7761.get(0).method_7677().method_7909());

        // Shift-clicking slot 0 moves the module to inventory index 8 and clears the held
        // gauntlet's module.
        menu.onSlotClick(0, 0, true, player);                          // module out to the inventory
        assertTrue(ServoGauntletItem.getModule(gauntlet).method_7960());
        assertEquals(ModItems.BLASTER_ARM, inv.method_5438(8).method_7909());
        menu.onSlotClick(2, 0, true, player);                          // a cargo module does not fit
        assertEquals(ModItems.CARGO_MODULE, inv.method_5438(10).method_7909());
        // Shift-clicking the two-drill stack installs one and leaves one, the same one-at-a-time
        // rule as the right click.
        menu.onSlotClick(1, 0, true, player);                          // one drill goes in
        assertEquals(1, ServoGauntletItem.getModule(gauntlet).method_7947());
        assertEquals(ModItems.DRILL_ARM, ServoGauntletItem.getModule(gauntlet).method_7909());
        assertEquals(1, inv.method_5438(9).method_7947());

        // The menu survives a tick while the same gauntlet object is held; putting an equal copy
        // in the hand closes it on the next tick, so the bay is tied to that exact stack.
        game.tick();
        assertSame(menu, player.field_7512);
        player.setStackInHand(MAIN, gauntlet.method_7972());
        game.tick();
        assertNull(player.field_7512);
    }

    /** Fires with the module installed; returns the cooldown it set (running it out). */
    static int fire(class_1799 gauntlet, class_1792 module) {
        ServoGauntletItem.setModule(gauntlet, new class_1799(module));
        player.interactItem(MAIN);
        int ticks = 0;
        // Counting ticks until the cooldown ends both measures it and clears it, so no fire is
        // refused by a leftover cooldown; 0 means the use set none.
        for (; player.method_7357().isCoolingDown(GAUNTLET); ticks++) player.method_7357().tick();
        return ticks;
    }

    static void wall(class_2248 block) {
        // A 9 wide, 6 high wall of 54 blocks at z 3, in front of the player standing at z 0.5.
        for (int x = 906; x <= 914; x++) for (int y = 63; y <= 68; y++) world.method_8652(new class_2338(x, y, 3), block.method_9564(), 2 | 16);
    }

    static int air() {
        int n = 0;
        // Counts air in the wall, which is how drill and quarry results are read.
        for (int x = 906; x <= 914; x++) for (int y = 63; y <= 68; y++) if (world.method_8320(new class_2338(x, y, 3)).method_26215()) n++;
        return n;
    }

    static Target target(double x, double z) {
        Target t = TARGET.method_5883(world);
        t.method_5814(x, 64, z);
        world.method_8649(t);
        return t;
    }

    @Test
    void firingRunsTheInstalledModule() {
        class_1799 g = reset(400);
        class_3445<class_1792> used = class_3468.field_15372.method_14956(GAUNTLET);
        int usedBefore = player.stats.getOrDefault(used, 0);
        // With no module the use fails and the hint goes out flagged as an overlay message.
        assertEquals(class_1269.field_5814, player.interactItem(MAIN));
        assertEquals("No arm module installed — click one onto the gauntlet", player.messages.get(0).getString());
        assertTrue(player.overlay.get(0));

        wall(class_2246.STONE);
        // Drill: 3 by 3 cleared (9 air), cooldown 8, energy 400 to 391; quarry: 5 by 5 (25 air),
        // cooldown 24, 391 to 366.
        assertEquals(8, fire(g, ModItems.DRILL_ARM));
        assertEquals(9, air());
        assertEquals(391, ServoGauntletItem.getEnergy(g));
        wall(class_2246.STONE);
        assertEquals(24, fire(g, ModItems.QUARRY_DRILL));
        assertEquals(25, air());
        assertEquals(366, ServoGauntletItem.getEnergy(g));
        wall(class_2246.STONE);
        player.method_5808(910.5, 64, -3.5, 0, 0);
        assertEquals(0, fire(g, ModItems.DRILL_ARM));                  // the wall 6.5 off is out of reach: no cooldown, no cost
        player.method_5808(910.5, 64, 0.5, 0, 0);
        wall(class_2246.field_10124);
        assertEquals(366, ServoGauntletItem.getEnergy(g));
        // Only the two fires that changed blocks count as uses; the empty use and the out-of-reach
        // drill add none.
        assertEquals(usedBefore + 2, player.stats.get(used));

        Target t = target(910.5, 6);
        assertEquals(8, fire(g, ModItems.BLASTER_ARM));
        // The blaster's hit lands some ticks later, so the loop waits up to 10 ticks for the first
        // recorded hit before the gatling fires.
        for (int i = 0; i < 10 && t.hits.isEmpty(); i++) game.tick();
        assertEquals(2, fire(g, ModItems.GATLING_GUN));
        // Put back at z 6 before waiting so the second shot meets it at the same place.
        t.method_5814(910.5, 64, 6);
        for (int i = 0; i < 10 && t.hits.size() < 2; i++) game.tick();
        assertEquals(List.of(9.0F, 4.0F), t.hits);
        // Blaster and gatling together cost 12: 366 to 354.
        assertEquals(354, ServoGauntletItem.getEnergy(g));

        player.method_5808(910.5, 64, 0.5, 0, 0);
        t.method_5814(910.5, 64, 3);
        t.method_18800(0, 0, 0);
        // Velocity is zeroed first so the push comes only from the hit; the power fist has a
        // 16-tick cooldown, deals 10, costs 8 (354 to 346) and pushes the target along +z faster
        // than 0.5.
        assertEquals(16, fire(g, ModItems.POWER_FIST));
        assertEquals(10.0F, t.hits.get(2));
        assertTrue(t.method_18798().field_1350 > 0.5, "knocked away");
        assertEquals(346, ServoGauntletItem.getEnergy(g));

        t.method_5814(910.5, 64, 3.5);
        Target beside = target(913.4, 0.5);
        // Beam saber: cooldown 200, 25 damage to the target straight ahead, none to the one 2.9
        // blocks to the side, cost 40 (346 to 306).
        assertEquals(200, fire(g, ModItems.BEAM_SABER));
        assertEquals(25.0F, t.hits.get(3));
        assertTrue(beside.hits.isEmpty());
        assertEquals(306, ServoGauntletItem.getEnergy(g));
        // Both targets go so they cannot stand in the sprayer's path.
        t.method_31472();
        beside.method_31472();

        wall(class_2246.field_10056);
        int sprays = 0;
        // A spray can change nothing, so it repeats up to 5 times until some block differs; any
        // changed block must lie in the 3 by 3 patch around x 910, y 65 and be one of the two
        // allowed kinds.
        for (int changed = 0; changed == 0 && sprays < 5; sprays++) {
            assertEquals(10, fire(g, ModItems.TEXTURE_SPRAYER));
            for (int x = 906; x <= 914; x++) for (int y = 63; y <= 68; y++) {
                class_2248 b = world.method_8320(new class_2338(x, y, 3)).method_26204();
                boolean inPatch = Math.abs(x - 910) <= 1 && Math.abs(y - 65) <= 1;
                if (b != class_2246.field_10056) {
                    assertTrue(inPatch && (b == class_2246.field_10065 || b == class_2246.field_10416), x + "," + y + " " + b);
                    changed++;
                }
            }
        }
        // Each spray costs 4 and counts a use even when nothing changed: with 2 sprays, 306 − 8 =
        // 298 and uses rise by 2 + 4 + 2.
        assertEquals(306 - 4 * sprays, ServoGauntletItem.getEnergy(g));
        assertEquals(usedBefore + 6 + sprays, player.stats.get(used));

        player.method_31549().field_7476 = false;                     // adventure mode: no module changes a block
        wall(class_2246.STONE);
        // The drill then sets no cooldown and clears nothing, while the sprayer still sets its
        // 10-tick cooldown but leaves every block as it was.
        assertEquals(0, fire(g, ModItems.DRILL_ARM));
        assertEquals(0, air());
        wall(class_2246.field_10056);
        for (int i = 0; i < 3; i++) assertEquals(10, fire(g, ModItems.TEXTURE_SPRAYER));
        for (int x = 906; x <= 914; x++) for (int y = 63; y <= 68; y++)
            assertEquals(class_2246.field_10056, world.method_8320(new class_2338(x, y, 3)).method_26204());
    }

    @Test
    void addEnergyIsCappedByRoom() {
        class_1799 gauntlet = reset(350);
        // 350 plus 100 fits only 50 under the 400 cap and the amount added is returned; diamond
        // boots at 39950 take 50 of 200 to reach 40000; JetBootsItem.addEnergy on a gauntlet adds
        // nothing and returns 0.
        assertEquals(50, ServoGauntletItem.addEnergy(gauntlet, 100));
        assertEquals(400, ServoGauntletItem.getEnergy(gauntlet));
        assertEquals(-5, ServoGauntletItem.addEnergy(gauntlet, -5));
        assertEquals(400, ServoGauntletItem.getEnergy(gauntlet));
        class_1799 boots = new class_1799(ModItems.JET_BOOTS_DIAMOND);
        boots.method_7948().method_10544("energy", 39950);
        assertEquals(50, JetBootsItem.addEnergy(boots, 200));
        assertEquals(40000, boots.method_7948().method_10537("energy"));
        assertEquals(0, JetBootsItem.addEnergy(gauntlet, 200));
        assertEquals(400, ServoGauntletItem.getEnergy(gauntlet));
    }
}
