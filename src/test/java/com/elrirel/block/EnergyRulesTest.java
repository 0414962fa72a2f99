/*
 * Checks the exact numbers behind the energy jobs using the shared helpers from EnergyJobsTest.
 * Each test first calls reset with its own x, so the areas stay apart. It then places block
 * entities, sets their buffer amounts directly, and clicks, ticks or moves the player. Finally it
 * asserts the resulting amounts, block state properties, sounds or client values. The expected
 * numbers are worked out from the starting amounts.
 */
package com.elrirel.block;

import static com.elrirel.block.EnergyJobsTest.DUST;
import static com.elrirel.block.EnergyJobsTest.RED_BLOCK;
import static com.elrirel.block.EnergyJobsTest.click;
import static com.elrirel.block.EnergyJobsTest.energy;
import static com.elrirel.block.EnergyJobsTest.game;
import static com.elrirel.block.EnergyJobsTest.place;
import static com.elrirel.block.EnergyJobsTest.player;
import static com.elrirel.block.EnergyJobsTest.reset;
import static com.elrirel.block.EnergyJobsTest.ticks;
import static com.elrirel.block.EnergyJobsTest.world;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrirel.item.ServoGauntletItem;
import com.elrirel.registry.ModBlocks;
import com.elrirel.registry.ModItems;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3417;
import org.junit.jupiter.api.Test;

/** The rules the energy jobs rest on (area x 170..200). */
class EnergyRulesTest {
    @Test
    void chargeItemsFillUpToCapacityAndAFullBlockKeepsTheItem() {
        reset(170);
        class_2338 at = new class_2338(170, 64, 0);
        ChargingPadBlockEntity pad = place(ModBlocks.CHARGING_PAD_ITEM, at);
        // The pad starts 10 below the 100_000 asserted after the click. The red block can only
        // fill it to that capacity, yet the block stack still ends up with method_7960 true.
        pad.buffer.amount = 99_990;
        class_1799 block = new class_1799(RED_BLOCK);
        click(at, block);
        assertEquals(100_000, pad.buffer.amount);
        assertTrue(block.method_7960());
        // With the pad now full, clicking two dust returns the pad_full message key and leaves
        // both dust in the stack.
        class_1799 dust = new class_1799(DUST, 2);
        assertEquals("message.elrirel.pad_full", click(at, dust));
        assertEquals(2, dust.method_7947());

        ChargingChestBlockEntity chest = place(ModBlocks.CHARGING_CHEST_ITEM, at.method_10069(2, 0, 0));
        // This is 100 below the 200_000 the cell click brings the chest to, so the cell's charge
        // is clamped as well.
        chest.buffer.amount = 199_900;
        // With field_7477 true, the assertion message below ties the unchanged cell count of 1 to
        // creative mode.
        player.method_31549().field_7477 = true;
        class_1799 cell = new class_1799(ModItems.ENERGY_CELL);
        click(chest.method_11016(), cell);
        assertEquals(200_000, chest.buffer.amount);
        assertEquals(1, cell.method_7947(), "creative keeps the item");
    }

    @Test
    void padGivesGearOnlyWhatItAccepts() {
        reset(175);
        ChargingPadBlockEntity pad = place(ModBlocks.CHARGING_PAD_ITEM, new class_2338(175, 64, 0));
        class_1799 gauntlet = new class_1799(ModItems.SERVO_GAUNTLET), boots = new class_1799(ModItems.JET_BOOTS_DIAMOND);
        // The gauntlet starts at 390 and the boots at 40_000 in slot 36. After one tick the
        // gauntlet reads 400 and the pad has gone from 1000 to 990. So all 10 went to the gauntlet
        // and none to the boots.
        ServoGauntletItem.setEnergy(gauntlet, 390);
        boots.method_7948().method_10544("energy", 40_000);
        player.method_31548().method_5447(0, gauntlet);
        player.method_31548().method_5447(36, boots);
        pad.buffer.amount = 1000;
        // This puts the player at the pad's block centre, just above its top, before the tick that
        // hands out energy.
        player.method_5814(175.5, 64.2, 0.5);
        game.tick();
        assertEquals(400, energy(gauntlet));
        assertEquals(990, pad.buffer.amount);
        // The second tick leaves the pad at 990, so nothing more is taken once the gauntlet is at
        // 400.
        game.tick();
        assertEquals(990, pad.buffer.amount);
        player.method_31548().method_5448();
    }

    @Test
    void solarIdlesInRainClampsAtCapacityAndPushesEightTimesItsRateToEachNeighbour() {
        reset(180);
        class_2338 at = new class_2338(181, 64, 0);
        SolarPanelBlockEntity basic = place(ModBlocks.SOLAR_BASIC, at.method_10069(-1, 0, 2));
        // One below the 1200 reached later. Three rainy ticks leave 1199, and three clear ticks
        // add only 1, because the amount stops at 1200.
        basic.buffer.amount = 1199;
        world.raining = true;
        ticks(3);
        assertEquals(1199, basic.buffer.amount);
        world.raining = false;
        ticks(3);
        assertEquals(1200, basic.buffer.amount);

        SolarPanelBlockEntity panel = place(ModBlocks.SOLAR_ULTIMATE, at);
        ChargingPadBlockEntity west = place(ModBlocks.CHARGING_PAD_ITEM, at.method_10069(-1, 0, 0));
        ChargingPadBlockEntity east = place(ModBlocks.CHARGING_PAD_ITEM, at.method_10069(1, 0, 0));
        // In one tick each pad gets 512 and the panel gains 64. It loses 2 × 512 = 1024, ending at
        // 10_000 + 64 − 1024 = 9040. 512 is eight times the 64 rate.
        panel.buffer.amount = 10_000;
        game.tick();
        assertEquals(512, west.buffer.amount);
        assertEquals(512, east.buffer.amount);
        assertEquals(10_000 + 64 - 1024, panel.buffer.amount);
    }

    @Test
    void cablesPush512OutThenMoveHalfTheDifferenceAtMost512ToLowerCables() {
        reset(186);
        // The pad, a and b form a row along x, and c and d form a second row at z = 2. Cable a
        // holds 4096 and pushes 512 each to the pad and to the empty cable b, leaving 3072. For c
        // and d, half of 1000 − 200 = 800 is 400, which is under the 512 cap, so both end at 600.
        ChargingPadBlockEntity pad = place(ModBlocks.CHARGING_PAD_ITEM, new class_2338(185, 64, 0));
        EnergyCableBlockEntity a = place(ModBlocks.ENERGY_CABLE, new class_2338(186, 64, 0));
        EnergyCableBlockEntity b = place(ModBlocks.ENERGY_CABLE, new class_2338(187, 64, 0));
        EnergyCableBlockEntity c = place(ModBlocks.ENERGY_CABLE, new class_2338(186, 64, 2));
        EnergyCableBlockEntity d = place(ModBlocks.ENERGY_CABLE, new class_2338(187, 64, 2));
        a.buffer.amount = 4096;
        c.buffer.amount = 1000;
        d.buffer.amount = 200;
        game.tick();
        assertEquals(512, pad.buffer.amount);
        assertEquals(3072, a.buffer.amount);
        assertEquals(512, b.buffer.amount);
        assertEquals(600, c.buffer.amount);
        assertEquals(600, d.buffer.amount);
        // Ten ticks after the moves, c still has LIT set. After 30 more ticks it is unset.
        ticks(10);
        assertTrue(world.method_8320(c.method_11016()).method_11654(EnergyCableBlock.LIT));
        ticks(30);
        assertFalse(world.method_8320(c.method_11016()).method_11654(EnergyCableBlock.LIT), "dark 30 ticks after the last move");
    }

    @Test
    void cellChargeStepsWithItsFill() {
        reset(192);
        class_2338 at = new class_2338(192, 64, 0);
        EnergyCellBlockEntity cell = place(ModBlocks.CELL_BASIC, at);
        // Each amount is paired with the CHARGE value asserted after 20 ticks: 0→0, 1→1, 49_999→1,
        // 50_000→2, 150_000→4, 200_000→4. Luminance is twice that value, so 4 gives 8.
        long[] amounts = {0, 1, 49_999, 50_000, 150_000, 200_000};
        int[] charge = {0, 1, 1, 2, 4, 4};
        for (int i = 0; i < amounts.length; i++) {
            cell.buffer.amount = amounts[i];
            ticks(20);
            assertEquals(charge[i], world.method_8320(at).method_11654(EnergyCellBlock.CHARGE), "at " + amounts[i]);
            assertEquals(2 * charge[i], world.method_8320(at).getLuminance());
        }
    }

    @Test
    void chestRecountsViewersWhoLeftWithoutClosing() {
        reset(196);
        class_2338 at = new class_2338(196, 64, 0);
        place(ModBlocks.CHARGING_CHEST_ITEM, at);
        // Copies the server's block state into the client world, so the cast below can fetch a
        // client ChargingChestBlockEntity at the same position.
        game.client.field_1687.method_8501(at, world.method_8320(at));
        ChargingChestBlockEntity clientChest = (ChargingChestBlockEntity) game.client.field_1687.method_8321(at);
        click(at, class_1799.field_8037);
        ticks(20);
        // After the empty-hand click and 20 ticks, method_11274(1f) on the client chest still
        // reads 1.
        assertEquals(1f, clientChest.method_11274(1f), 1e-4, "still viewed after a recount");
        world.sounds.clear();
        // Clearing field_7512 models a viewer leaving without closing. Twenty ticks later the
        // first recorded sound is field_14823, and after 10 more ticks method_11274(1f) reaches 0.
        player.field_7512 = null;
        ticks(20);
        assertEquals(class_3417.field_14823, world.sounds.get(0));
        ticks(10);
        assertEquals(0f, clientChest.method_11274(1f), 1e-4);
        // Sets the client position back to field_10124's default state.
        game.client.field_1687.method_8501(at, net.minecraft.class_2246.field_10124.method_9564());
    }
}
