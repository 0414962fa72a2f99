/*
 * Tests a terminal block from start to finish on a shared game world: opening it by right-click,
 * syncing the network's item list and energy to the client screen, pulling and inserting items by
 * clicking the list, crafting in its grid with restocking from the network, and filling the grid
 * through a recipe transfer. Each test calls build at its own x (300 to 340, ten apart) so the 5
 * by 5 stone pads and chests never overlap. It then opens the screen, powers the terminal through
 * a temporary cable and advances ticks before it checks both the server menu and the client menu.
 * closeAll runs after every test so that no menu, screen or held key carries over into the next
 * one.
 */
package com.elrirel.terminal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.elrirel.TestGame;
import com.elrirel.block.ChargingChestBlockEntity;
import com.elrirel.block.EnergyCableBlockEntity;
import com.elrirel.block.TerminalBlockEntity;
import com.elrirel.client.screen.TerminalScreen;
import com.elrirel.menu.TerminalMenu;
import com.elrirel.registry.ModBlocks;

import me.shedaniel.rei.api.client.registry.transfer.TransferHandler;
import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.plugin.common.displays.crafting.DefaultCraftingDisplay;
import net.fabricmc.loader.launch.StandInLauncher;
import net.minecraft.class_1268;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2540;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_3955;
import net.minecraft.class_3965;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The terminal's jobs, each from a right-click on a terminal with a charging chest beside it. */
class TerminalJobsTest {
    /**
     * Shared by every test, so all state they touch must be reset in build and closeAll.
     */
    static final StandInLauncher game = TestGame.get();
    static final class_3218 world = game.server.overworld;
    static final class_3222 player = game.player;
    static final class_1792 DUST = class_1802.field_8725, BLOCK = class_1802.field_8793, DIRT = class_1802.field_8831;

    /** A terminal at (x, 64, 0) on stone with a charging chest east holding the stacks; the client world gets the
     *  terminal too (as chunk sync would) and the player stands beside it with nothing open. */
    static TerminalBlockEntity build(int x, class_1799... stacks) {
        // Lays a 5 by 5 stone pad one level below the terminal, centred on it.
        for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) {
            world.method_8652(new class_2338(x + dx, 63, dz), class_2246.STONE.method_9564(), 3);
        }
        class_2338 pos = new class_2338(x, 64, 0);
        world.method_8501(pos, ModBlocks.TERMINAL.method_9564());
        world.method_8501(pos.method_10093(class_2350.field_11034), ModBlocks.CHARGING_CHEST.method_9564());
        ChargingChestBlockEntity chest = (ChargingChestBlockEntity) world.method_8321(pos.method_10093(class_2350.field_11034));
        // Stack i goes into chest slot i; stacks beyond the chest's slot count are not guarded
        // against.
        for (int i = 0; i < stacks.length; i++) chest.method_5447(i, stacks[i]);
        // The client menu looks up its terminal in the client world, which test one checks with
        // method_7597.
        game.client.field_1687.method_8501(pos, ModBlocks.TERMINAL.method_9564());
        TestGame.resetPlayer();
        player.method_5814(x + 0.5, 64, 1.5);
        game.client.field_1724.method_5814(x + 0.5, 64, 1.5);
        // Clears any client menu, screen and held keys left over so that the open call sees a
        // fresh screen.
        game.client.field_1724.field_7512 = null;
        game.client.method_1507(null);
        class_3675.HELD.clear();
        return (TerminalBlockEntity) world.method_8321(pos);
    }

    /** Feeds the terminal through a cable on top of it, over as many ticks as the cable needs. */
    static void power(TerminalBlockEntity terminal, long energy) {
        class_2338 above = terminal.method_11016().method_10093(class_2350.field_11036);
        world.method_8501(above, ModBlocks.ENERGY_CABLE.method_9564());
        ((EnergyCableBlockEntity) world.method_8321(above)).buffer.amount = energy;
        // Runs energy / 512 + 1 ticks, for example 4096 gives 9 and 100 gives 1, and then removes
        // the cable so that no more energy arrives.
        for (int i = 0; i < energy / 512 + 1; i++) game.tick();
        world.method_8501(above, class_2246.field_10124.method_9564());
    }

    static TerminalScreen open(TerminalBlockEntity terminal) {
        class_2338 pos = terminal.method_11016();
        // Clicks the terminal's centre from the north with the main hand, as a player would.
        player.interactBlock(class_1268.field_5808, new class_3965(pos.method_46558(), class_2350.field_11043, pos, false));
        return assertInstanceOf(TerminalScreen.class, game.openClientScreen());
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) game.tick();
    }

    static class_332 render(TerminalScreen screen, int mouseX, int mouseY) {
        class_332 gui = new class_332(screen.field_22789, screen.field_22790);
        screen.method_25394(gui, mouseX, mouseY, 0);
        return gui;
    }

    static class_1799 grid(int cell) {
        // Reads grid cell 0 to 8 of the server menu; GRID_START is the offset of the grid in its
        // slot list.
        return player.field_7512.field_7761.get(TerminalMenu.GRID_START + cell).method_7677();
    }

    static int inInventory(class_1792 item) {
        int n = 0;
        // Counts only the first 36 inventory slots and sums the counts of every stack of that
        // item.
        for (int i = 0; i < 36; i++) if (player.method_31548().method_5438(i).method_31574(item)) n += player.method_31548().method_5438(i).method_7947();
        return n;
    }

    @AfterEach
    void closeAll() {
        // Closes on both sides and releases keys so that the next test's build starts with nothing
        // open.
        player.closeHandledScreen();
        game.client.method_1507(null);
        class_3675.HELD.clear();
    }

    @Test
    void rightClickOpensTheMenuFromItsOpeningDataAndShowsTheScreen() {
        TerminalBlockEntity terminal = build(300);
        TerminalScreen screen = open(terminal);
        TerminalMenu server = assertInstanceOf(TerminalMenu.class, player.field_7512);
        // Reads the block position from a copy of the opening data so that the player's stored
        // buffer is left unread.
        assertEquals(terminal.method_11016(), new class_2540(player.openingData.copy()).method_10811());
        assertEquals("block.elrirel.terminal", screen.field_22785.getString());
        assertEquals(server.field_7763, screen.field_2797.field_7763);
        assertTrue(screen.field_2797.method_7597(game.client.field_1724), "client menu found its terminal");
        assertSame(screen.field_2797, game.client.field_1724.field_7512);
        // Removing the terminal must close the server menu within one tick.
        world.method_8501(terminal.method_11016(), class_2246.field_10124.method_9564());
        ticks(1);
        assertNull(player.field_7512, "closed once the terminal is gone");
    }

    @Test
    void networkListReachesTheScreen() {
        // 1000 dust split over 16 stacks, 3 dirt, and 24 BLOCK stacks each tagged with a distinct
        // "n" so that none of them merge.
        class_1799[] stacks = new class_1799[41];
        for (int i = 0; i < 15; i++) stacks[i] = new class_1799(DUST, 64);
        stacks[15] = new class_1799(DUST, 40);
        stacks[16] = new class_1799(DIRT, 3);
        for (int i = 17; i < 41; i++) {
            stacks[i] = new class_1799(BLOCK);
            stacks[i].method_7948().method_10569("n", i);
        }
        TerminalBlockEntity terminal = build(310, stacks);
        // A second chest west of the terminal adds 2 dirt, so the list should merge it to 5 dirt
        // across both chests.
        world.method_8501(new class_2338(309, 64, 0), ModBlocks.CHARGING_CHEST.method_9564());
        ((ChargingChestBlockEntity) world.method_8321(new class_2338(309, 64, 0))).method_5447(5, new class_1799(DIRT, 2));
        TerminalScreen screen = open(terminal);
        TerminalMenu menu = screen.field_2797;
        ticks(8);
        // The list goes out on the tenth update, so after 8 ticks the client has none.
        assertTrue(menu.clientList.isEmpty(), "opening and 8 ticks are 9 updates: not sent yet");
        ticks(2);
        // Dust comes first with 1000, then dirt with 3 + 2 = 5; the 24 uniquely tagged blocks make
        // 2 + 24 = 26 entries.
        assertEquals(List.of("1000 item.minecraft.redstone", "5 block.minecraft.dirt"), menu.clientList.subList(0, 2)
                .stream().map(s -> s.method_7947() + " " + s.method_7964().getString()).toList());
        assertEquals(26, menu.clientList.size());
        int cellX = screen.field_2776 + 8, cellY = screen.field_2800 + 20;
        class_332 gui = render(screen, cellX + 20, cellY + 2);
        // 1000 shows as "1k", and with no cable yet the terminal reports no power; an x offset of
        // 20 lands on the second cell, the dirt.
        assertTrue(gui.hasText("NO POWER") && gui.hasText("1k") && gui.hasText("5"));
        assertTrue(gui.tooltips.contains("block.minecraft.dirt"));
        // A view of 8 columns by 3 rows holds 24 of the 26 entries; scrolling one row leaves 26 -
        // 8 = 18.
        assertEquals(24, gui.items.size(), "8 x 3 shown");
        screen.method_25401(0, 0, -1);
        assertEquals(18, render(screen, 0, 0).items.size(), "scrolled one row down");

        power(terminal, 4096);
        ticks(10);
        // 9 ticks at 512 per tick deliver the full 4096 from power.
        assertEquals(4096, menu.clientEnergy);
        List<class_1799> sent = menu.clientList;
        ticks(10);
        // The same list object means that no new list was received while nothing changed.
        assertSame(sent, menu.clientList, "unchanged: nothing sent");
        gui = render(screen, screen.field_2776 + 152, screen.field_2800 + 90);
        assertFalse(gui.hasText("NO POWER"));
        assertTrue(gui.tooltips.contains("4096 / 20,000 E"));
        // 4096 of 20,000 on a 52 px gauge is about 10.6, drawn as 10 px from y 127 to 137.
        assertTrue(gui.fills.contains(new class_332.Fill(screen.field_2776 + 153, screen.field_2800 + 127,
                screen.field_2776 + 159, screen.field_2800 + 137, 0xFF3DE8F0)), "gauge 10 of 52 px");

        // Clicking near the top of the screen focuses the search field, and typing "dirt" then
        // filters the view to the one dirt entry.
        screen.method_25402(screen.field_2776 + 120, screen.field_2800 + 8, 0);
        "dirt".chars().forEach(c -> screen.method_25400((char) c, 0));
        gui = render(screen, 0, 0);
        assertEquals(List.of(DIRT), gui.items.stream().map(class_1799::method_7909).toList());
    }

    @Test
    void listClicksPullItemsAndTheCarriedStackGoesIn() {
        TerminalBlockEntity terminal = build(320, new class_1799(DUST, 64), new class_1799(DUST, 64));
        TerminalScreen screen = open(terminal);
        power(terminal, 100);
        ticks(10);
        int cellX = screen.field_2776 + 8, cellY = screen.field_2800 + 20;
        render(screen, 0, 0);
        // A plain click on the first cell pulls a single dust.
        screen.method_25402(cellX + 4, cellY + 4, 0);
        assertEquals(1, inInventory(DUST));
        // Holding key 340 makes the next click pull a whole stack of 64, giving 1 + 64 = 65.
        class_3675.HELD.add(340);
        screen.method_25402(cellX + 4, cellY + 4, 0);
        class_3675.HELD.clear();
        assertEquals(65, inInventory(DUST));
        // The two pulls cost 2 energy, and the network keeps 128 - 65 = 63 dust.
        assertEquals(98, terminal.buffer.amount);
        assertEquals(63, terminal.aggregate().get(0).method_7947());

        player.method_31548().method_5447(0, new class_1799(DIRT, 7));
        // The tick syncs the new hotbar stack to the client before the screen clicks on it.
        ticks(1);
        // INV_START + 27 is the first hotbar slot, after the 27 main inventory slots.
        class_1735 hotbar = screen.field_2797.field_7761.get(TerminalMenu.INV_START + 27);
        screen.method_25402(screen.field_2776 + hotbar.field_7873 + 1, screen.field_2800 + hotbar.field_7872 + 1, 0);
        assertTrue(screen.field_2797.method_34255().method_31574(DIRT), "picked up on the client too");
        // Clicking the list while carrying puts the carried dirt into the network as its second
        // entry.
        screen.method_25402(cellX + 40, cellY + 4, 0);
        assertTrue(player.field_7512.method_34255().method_7960());
        assertEquals(7, terminal.aggregate().get(1).method_7947());
        assertTrue(screen.field_2797.method_34255().method_7960(), "the server emptied the client's cursor");

        ChargingChestBlockEntity chest = (ChargingChestBlockEntity) world.method_8321(new class_2338(321, 64, 0));
        // Fills the rest of the chest with dust so the network can take only 57 of a carried 64
        // dirt, leaving 7.
        for (int i = 2; i < 96; i++) chest.method_5447(i, new class_1799(DUST, 64));
        player.field_7512.method_34254(new class_1799(DIRT, 64));
        // Both cursors are set because the screen click starts on the client and the server's
        // reply overwrites it.
        screen.field_2797.method_34254(new class_1799(DIRT, 64));
        screen.method_25402(cellX + 40, cellY + 4, 0);
        assertEquals(7, player.field_7512.method_34255().method_7947(), "what the network cannot take stays carried");
    }

    @Test
    void craftingGridCraftsRestocksAndGivesBackOnClose() {
        // A 1 by 2 column of dust makes a block; dirt with dust in any cells makes 9 dust.
        game.server.method_3772().add(new class_3955.Shaped(1, 2, List.of(DUST, DUST), new class_1799(BLOCK)));
        game.server.method_3772().add(new class_3955.Shapeless(List.of(DIRT, DUST), new class_1799(DUST, 9)));
        TerminalBlockEntity terminal = build(330, new class_1799(DUST, 5));
        TerminalScreen screen = open(terminal);
        power(terminal, 100);
        TerminalMenu menu = (TerminalMenu) player.field_7512;
        player.method_31548().method_5447(0, new class_1799(DUST, 2));
        // Picks up the 2 hotbar dust and right-clicks one into cell 1 and one into cell 4, which
        // are vertically adjacent in the 3 by 3 grid.
        menu.onSlotClick(TerminalMenu.INV_START + 27, 0, false, player);
        menu.onSlotClick(TerminalMenu.GRID_START + 1, 1, false, player);
        menu.onSlotClick(TerminalMenu.GRID_START + 4, 1, false, player);
        assertTrue(menu.field_7761.get(0).method_7677().method_31574(BLOCK));
        assertTrue(screen.field_2797.field_7761.get(0).method_7677().method_31574(BLOCK), "shown on the client");

        class_1735 result = screen.field_2797.field_7761.get(TerminalMenu.RESULT_SLOT);
        int resultX = screen.field_2776 + result.field_7873 + 1, resultY = screen.field_2800 + result.field_7872 + 1;
        screen.method_25402(resultX, resultY, 0);
        assertTrue(menu.method_34255().method_31574(BLOCK));
        // Taking the result uses both cells, and the network refills each of them: 5 - 2 = 3 left
        // and 100 - 2 = 98 energy.
        assertTrue(grid(1).method_31574(DUST) && grid(4).method_31574(DUST), "restocked from the network");
        assertEquals(3, terminal.aggregate().get(0).method_7947());
        assertEquals(98, terminal.buffer.amount);

        // Drops the carried block into the first main slot so that the shift-craft starts with an
        // empty cursor.
        menu.onSlotClick(TerminalMenu.INV_START, 0, false, player);
        class_3675.HELD.add(340);
        screen.method_25402(resultX, resultY, 0);
        class_3675.HELD.clear();
        // One block from before plus two more crafted while the network's last 3 dust feed the
        // grid, which empties the network.
        assertEquals(3, inInventory(BLOCK), "shift crafts while the network restocks");
        assertTrue(terminal.aggregate().isEmpty());
        assertEquals(94, terminal.buffer.amount);
        // Shift-clicking moves the leftover dust from cell 1 into the inventory, and
        // shift-clicking it from the last hotbar slot sends it to the network.
        menu.onSlotClick(TerminalMenu.GRID_START + 1, 0, true, player);
        assertEquals(1, inInventory(DUST));
        menu.onSlotClick(TerminalMenu.HOTBAR_END - 1, 0, true, player);
        assertEquals(0, inInventory(DUST));
        assertEquals(1, terminal.aggregate().get(0).method_7947());

        player.method_31548().method_5447(0, new class_1799(DIRT));
        menu.onSlotClick(TerminalMenu.INV_START + 27, 0, false, player);
        // Dirt alone in cell 0 matches no recipe, so the result stays empty.
        menu.onSlotClick(TerminalMenu.GRID_START, 0, false, player);
        assertTrue(menu.field_7761.get(0).method_7677().method_7960());
        player.method_31548().method_5447(0, new class_1799(DUST));
        menu.onSlotClick(TerminalMenu.INV_START + 27, 0, false, player);
        // Dust in cell 8, far from the dirt in cell 0, still matches the shapeless recipe.
        menu.onSlotClick(TerminalMenu.GRID_START + 8, 0, false, player);
        assertEquals(9, menu.field_7761.get(0).method_7677().method_7947(), "a shapeless recipe, any cells");
        // At x 345 the player is 14.5 blocks from the terminal at 330, past the 8 block limit.
        player.method_5814(345, 64, 0.5);
        ticks(1);
        assertNull(player.field_7512, "closed past 8 blocks");
        // The grid's 1 dirt and 1 dust return to the inventory when the menu closes.
        assertEquals(List.of(1, 1), List.of(inInventory(DIRT), inInventory(DUST)), "grid given back");
    }

    @Test
    void reiTransferFillsTheGridFromInventoryThenNetwork() {
        TerminalBlockEntity terminal = build(340, new class_1799(DUST, 4), new class_1799(DIRT, 1));
        TerminalScreen screen = open(terminal);
        power(terminal, 100);
        TerminalMenu menu = (TerminalMenu) player.field_7512;
        // INV_START + 30 is hotbar slot 3, so the dirt ends up in grid cell 8 before the transfer.
        player.method_31548().method_5447(3, new class_1799(DIRT, 1));
        menu.onSlotClick(TerminalMenu.INV_START + 30, 0, false, player);
        menu.onSlotClick(TerminalMenu.GRID_START + 8, 0, false, player);
        player.method_31548().method_5447(5, new class_1799(DUST, 1));
        EntryIngredient dust = EntryIngredient.ofItemStacks(new class_1799(DUST)), none = EntryIngredient.of();
        // Width 2 maps the four ingredients to grid cells 0, 1, 3 and 4; cell 1 is empty, so the
        // dust goes into cells 0, 3 and 4.
        DefaultCraftingDisplay display = new DefaultCraftingDisplay(2, List.of(dust, none, dust, dust));

        TransferHandler.Context context = TransferHandler.Context.create(screen.field_2797, display, true);
        assertTrue(game.transferHandlers.transfer(context).isSuccessful());
        assertEquals("1 0 0 1 1 0 0 0 0", String.join(" ", java.util.stream.IntStream.range(0, 9)
                .mapToObj(i -> String.valueOf(grid(i).method_7947())).toList()));
        assertTrue(grid(0).method_31574(DUST) && grid(3).method_31574(DUST) && grid(4).method_31574(DUST));
        // The single dust from inventory slot 5 is used first, and the other 2 come from the
        // network, 4 - 2 = 2.
        assertEquals(0, inInventory(DUST), "inventory first");
        assertEquals(2, terminal.aggregate().get(0).method_7947());
        // The transfer clears the grid first, so its dirt joins the network's 1 dirt, giving 2,
        // while energy drops from 100 to 98.
        assertEquals(2, terminal.aggregate().get(1).method_7947(), "the old grid's dirt went to the network");
        assertEquals(98, terminal.buffer.amount);
    }
}
