/*
 * Places each energy block by using its block item on a stone floor, then checks its job through
 * clicks, ticks and the energy and item lookups. The blocks covered are the charging pad, the
 * capacitor tiers, solar panels by tier, time of day and open sky, cable runs, and the charging
 * chest's dock, menu, saving and drops. The energy moves between blocks, gear and mechs are also
 * checked. The world, player and game are the shared ones from TestGame. Readouts are checked
 * through the last chat message the player received.
 */
package com.elrirel.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.elrirel.TestGame;
import com.elrirel.entity.MechEntity;
import com.elrirel.item.JetBootsItem;
import com.elrirel.item.ServoGauntletItem;
import com.elrirel.menu.ChargingChestMenu;
import com.elrirel.registry.ModBlocks;
import com.elrirel.registry.ModEntities;
import com.elrirel.registry.ModItems;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.loader.launch.StandInLauncher;
import net.minecraft.class_1268;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1935;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3965;
import org.junit.jupiter.api.Test;
import team.reborn.energy.api.EnergyStorage;
import team.reborn.energy.api.EnergyStorageUtil;

/** Each energy block's job, from placing it with its block item to clicks and world ticks (area x 100..200). */
class EnergyJobsTest {
    static final StandInLauncher game = TestGame.get();
    static final class_3218 world = game.server.overworld;
    static final class_3222 player = game.player;
    /**
     * DUST and RED_BLOCK are clicked in as charge items, while DIRT is used as a plain item.
     */
    static final class_1792 DUST = class_1802.field_8725, RED_BLOCK = class_1802.field_8793, DIRT = class_1802.field_8831;
    static final class_1268 HAND = class_1268.field_5808;

    /** A stone floor at y 63 under x..x+5, z -2..2, the player reset and standing at (x, 64, 2). */
    static void reset(int x) {
        // The floor spans x-1 to x+5, so the blocks placed up to x+3 and the player all stand on
        // stone.
        for (int dx = -1; dx <= 5; dx++) for (int dz = -2; dz <= 2; dz++)
            world.method_8652(new class_2338(x + dx, 63, dz), class_2246.STONE.method_9564(), 2 | 16);
        TestGame.resetPlayer();
        player.method_5814(x + 0.5, 64, 2.5);
        // A fixed time of day and clear weather, which the solar test relies on for its output.
        world.timeOfDay = 1000;
        world.raining = false;
    }

    /** Places the block by clicking the floor under pos with its block item. */
    @SuppressWarnings("unchecked")
    static <T extends class_2586> T place(class_1935 item, class_2338 pos) {
        player.setStackInHand(HAND, new class_1799(item));
        // Clicks the top face of the block below pos, so the item is placed at pos. The block
        // entity found there is cast unchecked, so a wrong type fails with ClassCastException
        // where the caller assigns it.
        class_2338 floor = pos.method_10093(class_2350.field_11033);
        player.interactBlock(HAND, new class_3965(floor.method_46558(), class_2350.field_11036, floor, false));
        return (T) world.method_8321(pos);
    }

    /** Right-clicks the block holding the stack; returns the last message the player got. */
    static String click(class_2338 pos, class_1799 held) {
        player.setStackInHand(HAND, held);
        player.interactBlock(HAND, new class_3965(pos.method_46558(), class_2350.field_11036, pos, false));
        // Returns null only when the player has no messages at all. A click that gets no reply
        // returns the earlier last message.
        return player.messages.isEmpty() ? null : player.messages.get(player.messages.size() - 1).getString();
    }

    static void ticks(int n) { for (int i = 0; i < n; i++) game.tick(); }

    /**
     * Reads the long stored under the key energy in the stack's tag.
     */
    static long energy(class_1799 stack) { return stack.method_7948().method_10537("energy"); }

    @Test
    void chargingPadTakesChargeItemsAndChargesGearAndMechs() {
        reset(100);
        class_2338 at = new class_2338(100, 64, 0);
        ChargingPadBlockEntity pad = place(ModBlocks.CHARGING_PAD_ITEM, at);
        // A click with an empty hand reports the pad's stored energy against its capacity.
        assertEquals("Charging pad: 0 / 100000 E", click(at, class_1799.field_8037));
        class_1799 dust = new class_1799(DUST, 3);
        click(at, dust);
        click(at, new class_1799(RED_BLOCK));
        click(at, new class_1799(ModItems.ENERGY_CELL));
        // Three clicks give 765. Dust is worth 25 (see the creative click) and the red block 240
        // (as in the capacitor and dock readouts), so the energy cell adds the other 500. Each
        // click uses one item, so the dust stack drops from 3 to 2.
        assertEquals(765, pad.buffer.amount);
        assertEquals(2, dust.method_7947());
        assertTrue(player.overlay.get(0));
        // With field_7477 set, one more dust adds 25 while the stack keeps its 2.
        player.method_31549().field_7477 = true;
        click(at, dust);
        player.method_31549().field_7477 = false;
        assertEquals(790, pad.buffer.amount);
        assertEquals(2, dust.method_7947(), "creative keeps the item");

        player.method_31548().method_5447(4, new class_1799(ModItems.SERVO_GAUNTLET));
        player.method_31548().method_5447(36, new class_1799(ModItems.JET_BOOTS_DIAMOND));
        player.method_5814(100.5, 64.2, 0.5);
        // One tick with the player on the pad gives 40 to each of the gauntlet in slot 4 and the
        // boots in slot 36, 80 in all, so the pad falls from 790 to 710.
        game.tick();
        assertEquals(40, energy(player.method_31548().method_5438(4)));
        assertEquals(40, energy(player.method_31548().method_5438(36)));
        assertEquals(710, pad.buffer.amount);

        player.method_31548().method_5448();
        player.method_5814(102.5, 64, 2.5);
        MechEntity mech = new MechEntity(ModEntities.MECH, world);
        mech.method_5814(100.5, 64.2, 0.5);
        world.method_8649(mech);
        // The mech is emptied and set 5 below its maximum health. Over 10 ticks it takes 40 a
        // tick, 400 in all, and one repair step that costs the pad 10: 710 - 400 - 10 = 300 left.
        mech.setEnergy(0);
        mech.method_6033(mech.method_6063() - 5);
        ticks(10);
        assertEquals(400, mech.getEnergy(), "charged 40 a tick");
        assertEquals(mech.method_6063() - 4, mech.method_6032(), 1e-4, "one repair step in 10 ticks");
        assertEquals(710 - 400 - 10, pad.buffer.amount);
        // The mech is removed so it does not stay in the shared world.
        mech.method_31472();
    }

    @Test
    void energyCellTakesChargeItemsAndReportsInThreeTiers() {
        reset(110);
        class_2338 at = new class_2338(110, 64, 0);
        EnergyCellBlockEntity cell = place(ModBlocks.CELL_BASIC, at);
        click(at, new class_1799(RED_BLOCK));
        // DIRT adds nothing and brings up the capacitor readout: 240 from one red block, which is
        // 0.12% of 200000 and shows as 0%.
        assertEquals("Capacitor: 240/200000 E (0%)", click(at, new class_1799(DIRT)));
        // A full buffer refuses the dust with the pad_full message key, and the stack keeps both
        // items.
        cell.buffer.amount = cell.buffer.capacity;
        class_1799 dust = new class_1799(DUST, 2);
        assertEquals("message.elrirel.pad_full", click(at, dust));
        assertEquals(2, dust.method_7947());
        EnergyCellBlockEntity mid = place(ModBlocks.CELL_ADVANCED, at.method_10069(2, 0, 0));
        EnergyCellBlockEntity big = place(ModBlocks.CELL_ULTIMATE, at.method_10069(3, 0, 0));
        // Each tier multiplies the one below by four: capacity 200000, 800000 and 3200000, and
        // maxExtract 512, 2048 and 8192.
        assertEquals(List.of(512L, 800_000L, 2048L, 3_200_000L, 8192L),
                List.of(cell.buffer.maxExtract, mid.buffer.capacity, mid.buffer.maxExtract, big.buffer.capacity, big.buffer.maxExtract));
    }

    @Test
    void solarPanelGeneratesInSunAndFeedsItsNeighbour() {
        reset(120);
        class_2338 at = new class_2338(120, 64, 0);
        SolarPanelBlockEntity panel = place(ModBlocks.SOLAR_ADVANCED, at);
        ChargingPadBlockEntity pad = place(ModBlocks.CHARGING_PAD_ITEM, at.method_10069(1, 0, 0));
        // Five ticks of sun at 4 E/t make 20, and the panel passes all of it to the pad beside it,
        // as its 0 readout shows.
        ticks(5);
        assertEquals(20, pad.buffer.amount);
        assertEquals("Solar: 0/4800 E (4 E/t in sun)", click(at, class_1799.field_8037));
        place(ModBlocks.SOLAR_INDUSTRIAL, at.method_10069(3, 0, 0));
        assertEquals("Solar: 0/19200 E (16 E/t in sun)", click(at.method_10069(3, 0, 0), class_1799.field_8037));
        // At time 13000 the total stays at 20, so nothing new is generated.
        world.timeOfDay = 13000;
        ticks(5);
        assertEquals(20, pad.buffer.amount + panel.buffer.amount);
        world.timeOfDay = 1000;
        // Stone placed two blocks above the panel blocks its sky, and again nothing is generated.
        world.method_8501(at.method_10069(0, 2, 0), class_2246.STONE.method_9564());
        ticks(5);
        assertEquals(20, pad.buffer.amount + panel.buffer.amount);
    }

    @Test
    void cableRunCarriesSolarEnergyToAPad() {
        reset(130);
        class_2338 at = new class_2338(130, 64, 0);
        EnergyCableBlockEntity near = place(ModBlocks.ENERGY_CABLE, at.method_10069(1, 0, 0));
        // A lone cable has no west connection, because the panel west of it is not placed yet.
        assertFalse(world.method_8320(near.method_11016()).method_11654(EnergyCableBlock.WEST));
        SolarPanelBlockEntity panel = place(ModBlocks.SOLAR_ULTIMATE, at);
        EnergyCableBlockEntity far = place(ModBlocks.ENERGY_CABLE, at.method_10069(2, 0, 0));
        ChargingPadBlockEntity pad = place(ModBlocks.CHARGING_PAD_ITEM, at.method_10069(3, 0, 0));
        var state = world.method_8320(near.method_11016());
        // Once the panel and the far cable exist, the near cable connects only west and east.
        assertTrue(state.method_11654(EnergyCableBlock.WEST) && state.method_11654(EnergyCableBlock.EAST));
        assertFalse(state.method_11654(EnergyCableBlock.UP) || state.method_11654(EnergyCableBlock.NORTH));
        assertTrue(world.method_8320(far.method_11016()).method_11654(EnergyCableBlock.EAST));
        ticks(40);
        assertTrue(pad.buffer.amount > 0);
        // Forty ticks at 64 E/t from the ultimate panel make 2560, all of it still held somewhere
        // along the run, with none lost between panel, cables and pad.
        assertEquals(64 * 40, panel.buffer.amount + near.buffer.amount + far.buffer.amount + pad.buffer.amount);
        assertTrue(world.method_8320(far.method_11016()).method_11654(EnergyCableBlock.LIT));
        String msg = click(far.method_11016(), class_1799.field_8037);
        // The readout begins with the far cable's own buffer against 4096 and ends with its flow
        // rate.
        assertTrue(msg.startsWith("Conduit: " + far.buffer.amount + "/4096 E buffered") && msg.endsWith("E/t flowing"), msg);
    }

    @Test
    void chargingChestDockTopsUpReportsAndServesTheBot() {
        reset(140);
        class_2338 at = new class_2338(140, 64, 0);
        ChargingChestBlockEntity chest = place(ModBlocks.CHARGING_CHEST_ITEM, at);
        // One red block gives 240. Sneaking with an empty hand shows the dock readout, and no menu
        // opens.
        click(at, new class_1799(RED_BLOCK));
        player.sneaking = true;
        assertEquals("Dock: 240 / 200000 E", click(at, class_1799.field_8037));
        assertNull(player.field_7512);
        // drawEnergy returns what is asked, up to what is stored: 100 of the 240, then the
        // remaining 140 of a 1000 request, leaving 0.
        assertEquals(100, chest.drawEnergy(100));
        assertEquals(140, chest.drawEnergy(1000));
        assertEquals(0, chest.buffer.amount);
        // Two inserts of 40 dirt fill slot 0 to 64 and put 16 in slot 1; the second returns an
        // empty remainder.
        chest.insert(new class_1799(DIRT, 40));
        assertTrue(chest.insert(new class_1799(DIRT, 40)).method_7960());
        assertEquals(64, chest.method_5438(0).method_7947());
        assertEquals(16, chest.method_5438(1).method_7947());
    }

    @Test
    void chargingChestInventoryOpensMovesItemsScattersAndSaves() {
        reset(150);
        class_2338 at = new class_2338(150, 64, 0);
        ChargingChestBlockEntity chest = place(ModBlocks.CHARGING_CHEST_ITEM, at);
        game.client.field_1687.method_8501(at, world.method_8320(at)); // the client's copy, as chunk sync sends it
        ChargingChestBlockEntity clientChest = (ChargingChestBlockEntity) game.client.field_1687.method_8321(at);
        // Cleared so that the open sound is the only one recorded.
        world.sounds.clear();
        click(at, class_1799.field_8037);
        ChargingChestMenu menu = assertInstanceOf(ChargingChestMenu.class, player.field_7512);
        assertEquals("block.elrirel.charging_chest", player.menuTitle.getString());
        // 96 chest slots plus the player's 36 slots.
        assertEquals(96 + 36, menu.field_7761.size());
        assertEquals(List.of(class_3417.field_14982), world.sounds);
        // Ten ticks after opening, the client copy's method_11274 reads 1, so the viewer count has
        // reached the client.
        ticks(10);
        assertEquals(1f, clientChest.method_11274(1f), 1e-4);

        player.method_31548().method_5447(0, new class_1799(DIRT, 10));
        // Menu slot 96 + 27 is hotbar slot 0, since the 96 chest slots come first and then the 27
        // main inventory slots.
        menu.onSlotClick(96 + 27, 0, true, player);   // shift-click from the hotbar
        assertEquals(10, chest.method_5438(0).method_7947());
        // A right-click on chest slot 0 picks up 5 of the 10, and a left-click on slot 5 puts all
        // 5 down there.
        menu.onSlotClick(0, 1, false, player);        // right-click picks up half
        menu.onSlotClick(5, 0, false, player);
        assertEquals(5, chest.method_5438(5).method_7947());
        chest.buffer.amount = 777;
        // Saved with 5 dirt in slot 0, 5 in slot 5 and 777 energy, before slot 5 is emptied.
        class_2487 saved = chest.createNbt();
        // Shift-click moves chest stacks into the inventory filling from the hotbar end, so the 5
        // dirt land in inventory slot 8.
        menu.onSlotClick(5, 0, true, player);          // shift-click back out
        assertTrue(chest.method_5438(5).method_7960());
        assertEquals(5, player.method_31548().method_5438(8).method_7947());

        player.closeHandledScreen();
        // Closing the menu plays the close sound.
        assertEquals(class_3417.field_14823, world.sounds.get(world.sounds.size() - 1));
        ticks(10);
        // After closing, the client copy's method_11274 falls back to 0.
        assertEquals(0f, clientChest.method_11274(1f), 1e-4);

        // A new block entity loaded from the saved tag gets back the energy and both stacks.
        ChargingChestBlockEntity loaded = new ChargingChestBlockEntity(at, world.method_8320(at));
        loaded.method_11014(saved);
        assertEquals(777, loaded.buffer.amount);
        assertEquals(5, loaded.method_5438(0).method_7947());
        assertEquals(5, loaded.method_5438(5).method_7947());

        // Replacing the chest with stone scatters its contents, and only the 5 dirt left in slot 0
        // drop.
        world.method_8501(at, class_2246.STONE.method_9564());
        List<class_1542> drops = world.method_18467(class_1542.class, new net.minecraft.class_238(at).method_1014(1));
        assertEquals(5, drops.stream().mapToInt(e -> e.method_6983().method_7947()).sum());
        drops.forEach(class_1542::method_31472);
        // The client's copy is cleared as well, so later tests see no chest there.
        game.client.field_1687.method_8501(at, class_2246.field_10124.method_9564());
    }

    @Test
    void lookupsExposeBuffersItemStoragesAndMoveEnergy() {
        reset(160);
        class_2338 at = new class_2338(160, 64, 0);
        EnergyCellBlockEntity cell = place(ModBlocks.CELL_BASIC, at);
        ChargingChestBlockEntity chest = place(ModBlocks.CHARGING_CHEST_ITEM, at.method_10069(1, 0, 0));
        ChargingPadBlockEntity pad = place(ModBlocks.CHARGING_PAD_ITEM, at.method_10069(2, 0, 0));
        // The SIDED lookup returns the very buffer objects of the cell and the chest, and null for
        // the stone floor.
        assertSame(cell.buffer, EnergyStorage.SIDED.find(world, at, class_2350.field_11034));
        assertSame(chest.buffer, EnergyStorage.SIDED.find(world, chest.method_11016(), class_2350.field_11039));
        assertNull(EnergyStorage.SIDED.find(world, at.method_10069(0, -1, 0), class_2350.field_11036));

        class_1799 gauntlet = new class_1799(ModItems.SERVO_GAUNTLET);
        EnergyStorage item = EnergyStorage.ITEM.find(gauntlet, ContainerItemContext.ofStack(gauntlet));
        // The gauntlet holds 400. A move of 1000 from the cell gives 128, below both the cell's
        // 512 limit and the gauntlet's capacity.
        assertEquals(400, item.getCapacity());
        cell.buffer.amount = 1000;
        assertEquals(128, EnergyStorageUtil.move(cell.buffer, item, 1000, null));
        assertEquals(128, ServoGauntletItem.getEnergy(gauntlet));
        // Nothing flows back out of the gauntlet into the cell.
        assertEquals(0, EnergyStorageUtil.move(item, cell.buffer, 1000, null));
        // Both boot tiers expose their item's capacity field through the ITEM lookup.
        for (class_1799 boots : List.of(new class_1799(ModItems.JET_BOOTS_DIAMOND), new class_1799(ModItems.JET_BOOTS_NETHERITE)))
            assertEquals(((JetBootsItem) boots.method_7909()).capacity, EnergyStorage.ITEM.find(boots, ContainerItemContext.ofStack(boots)).getCapacity());

        // The cell gives 512 of the 600 asked, its maxExtract, leaving 1000 - 128 - 512 = 360.
        assertEquals(512, EnergyStorageUtil.move(cell.buffer, pad.buffer, 600, null));
        assertEquals(1000 - 128 - 512, cell.buffer.amount);
        assertEquals(512, pad.buffer.amount);

        // Twenty dirt inserted through the top-face item lookup in a committed transaction land in
        // chest slot 0.
        Storage<ItemVariant> slots = ItemStorage.SIDED.find(world, chest.method_11016(), class_2350.field_11036);
        try (Transaction t = Transaction.openOuter()) {
            assertEquals(20, slots.insert(ItemVariant.of(new class_1799(DIRT)), 20, t));
            t.commit();
        }
        assertEquals(20, chest.method_5438(0).method_7947());
    }
}
