/*
 * Tests the terminal block entity's rules with the world, player, client and helpers that
 * TerminalJobsTest provides as statics. It covers merging stacks from the terminal and a
 * neighbouring container, refusing work and limiting energy intake when unpowered, returning
 * pulled items the inventory cannot hold, and how the REI transfer handler lays a display's inputs
 * into the 9-cell grid. Each test calls build with its own first number. close() runs after every
 * test so that no menu stays open for the next one.
 */
package com.elrirel.terminal;

import static com.elrirel.terminal.TerminalJobsTest.DIRT;
import static com.elrirel.terminal.TerminalJobsTest.DUST;
import static com.elrirel.terminal.TerminalJobsTest.build;
import static com.elrirel.terminal.TerminalJobsTest.game;
import static com.elrirel.terminal.TerminalJobsTest.grid;
import static com.elrirel.terminal.TerminalJobsTest.inInventory;
import static com.elrirel.terminal.TerminalJobsTest.open;
import static com.elrirel.terminal.TerminalJobsTest.player;
import static com.elrirel.terminal.TerminalJobsTest.power;
import static com.elrirel.terminal.TerminalJobsTest.ticks;
import static com.elrirel.terminal.TerminalJobsTest.world;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import com.elrirel.block.ChargingChestBlockEntity;
import com.elrirel.block.TerminalBlockEntity;
import com.elrirel.menu.TerminalMenu;
import com.elrirel.registry.ModBlocks;

import me.shedaniel.rei.api.client.registry.transfer.TransferHandler;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.plugin.common.BuiltinPlugin;
import me.shedaniel.rei.plugin.common.displays.crafting.DefaultCraftingDisplay;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import team.reborn.energy.api.EnergyStorage;
import team.reborn.energy.api.EnergyStorageUtil;
import team.reborn.energy.api.base.SimpleEnergyStorage;

/** The rules under the terminal's jobs: merging, power, overflow, and how a REI display is laid out. */
class TerminalRulesTest {
    /**
     * A bare Display that is not a SimpleGridMenuDisplay, so it has no width. The record
     * components double as the interface's two getters.
     */
    record Shown(CategoryIdentifier<?> getCategoryIdentifier, List<EntryIngredient> getInputEntries) implements Display {
    }

    static final EntryIngredient D = EntryIngredient.ofItemStacks(new class_1799(DUST));

    /**
     * n slots of the same dust ingredient; for example, dust(3) gives [D, D, D].
     */
    static List<EntryIngredient> dust(int n) {
        return Collections.nCopies(n, D);
    }

    /**
     * Draws the crafting grid as nine characters: '.' for an empty cell and 'D' for any filled
     * cell, whatever its item. For example, "DD.D....." means cells 0, 1 and 3 hold something.
     */
    static String cells() {
        return IntStream.range(0, 9).mapToObj(i -> grid(i).method_7960() ? "." : "D").collect(Collectors.joining());
    }

    /**
     * Asks the registered handlers in turn, as REI would; the first applicable result wins. When a
     * handler applies, the grid is read afterwards, so the string shows the state the transfer
     * left behind.
     */
    static String transfer(class_1703 menu, Display display, boolean craft) {
        TransferHandler.Result result = game.transferHandlers.transfer(TransferHandler.Context.create(menu, display, craft));
        return result.isApplicable() ? cells() : "n/a";
    }

    /**
     * Clears both the player's handled screen and the client's screen, so a menu opened by one
     * test does not leak into the next.
     */
    @AfterEach
    void close() {
        player.closeHandledScreen();
        game.client.method_1507(null);
    }

    @Test
    void aggregateMergesEqualStacksOfAllSidesLargestFirst() {
        class_1799 tagged = new class_1799(DUST, 5);
        // The int tag gives this dust NBT, so it must not merge with plain dust.
        tagged.method_7948().method_10569("mark", 1);
        TerminalBlockEntity terminal = build(350, new class_1799(DIRT, 3), new class_1799(DUST, 2), tagged);
        class_2338 west = new class_2338(349, 64, 0);
        world.method_8501(west, ModBlocks.CHARGING_CHEST.method_9564());
        ChargingChestBlockEntity chest = (ChargingChestBlockEntity) world.method_8321(west);
        chest.method_5447(0, new class_1799(DUST, 4));
        chest.method_5447(1, new class_1799(DIRT, 3));
        // Terminal and chest together hold 2 + 4 plain dust and 3 + 3 dirt, which gives "6 D" and
        // "6 d". The tagged 5 stays separate as "5 D*".
        List<class_1799> list = terminal.aggregate();
        assertEquals(List.of("6 D", "6 d", "5 D*"), list.stream().map(s -> s.method_7947() + " "
                + (s.method_31574(DUST) ? "D" : "d") + (s.method_7969() != null ? "*" : "")).toList());
        assertEquals(4, chest.method_5438(0).method_7947(), "containers keep their stacks");
    }

    @Test
    void unpoweredTerminalRefusesAndMovesNothing() {
        TerminalBlockEntity terminal = build(360, new class_1799(DUST, 10));
        TerminalMenu menu = open(terminal).field_2797;
        // Lets the menu sync before the request is sent.
        ticks(10);
        game.client.field_1761.method_2900(menu.field_7763, 1);
        assertEquals("Terminal unpowered — feed it by cable", player.messages.get(player.messages.size() - 1).getString());
        assertTrue(player.overlay.get(player.overlay.size() - 1));
        assertEquals(0, inInventory(DUST));
        assertEquals(10, terminal.aggregate().get(0).method_7947());

        EnergyStorage seen = EnergyStorage.SIDED.find(world, terminal.method_11016(), class_2350.field_11036);
        SimpleEnergyStorage cable = new SimpleEnergyStorage(30_000, 30_000, 30_000);
        cable.amount = 30_000;
        // One move offers 30 000, but the terminal accepts only 512 per insert and gives none
        // back.
        assertEquals(512, EnergyStorageUtil.move(cable, seen, 30_000, null), "512 in");
        assertEquals(0, EnergyStorageUtil.move(seen, cable, 30_000, null), "0 out");
        for (int i = 0; i < 50; i++) EnergyStorageUtil.move(cable, seen, 30_000, null);
        // 51 inserts of 512 would be 26 112, so the buffer stops at its capacity of 20 000, which
        // it reaches on the 40th insert.
        assertEquals(20_000, terminal.buffer.amount);
    }

    @Test
    void pulledItemsTheInventoryCannotTakeGoBack() {
        TerminalBlockEntity terminal = build(370, new class_1799(DUST, 64), new class_1799(DUST, 6));
        TerminalMenu menu = open(terminal).field_2797;
        power(terminal, 10);
        ticks(10);
        // Slots 1 to 35 are full of dirt and slot 0 holds 60 dust, so the inventory has room for
        // just 4 more dust.
        for (int i = 1; i < 36; i++) player.method_31548().method_5447(i, new class_1799(DIRT, 64));
        player.method_31548().method_5447(0, new class_1799(DUST, 60));
        game.client.field_1761.method_2900(menu.field_7763, 0);
        assertEquals(64, inInventory(DUST));
        // Of the 70 dust, only 4 reach the player; the rest stays in the terminal, leaving 66. The
        // buffer ends at 9 after power(terminal, 10).
        assertEquals(66, terminal.aggregate().get(0).method_7947());
        assertEquals(9, terminal.buffer.amount);
    }

    @Test
    void transferLaysInputsOutByWidthOrIsNotApplicable() {
        TerminalBlockEntity terminal = build(380, new class_1799(DUST, 20));
        TerminalMenu menu = open(terminal).field_2797;
        power(terminal, 100);
        // Width 2 puts inputs 0 and 1 on row 0 and input 2 at row 1, column 0, which is cell 3.
        assertEquals("DD.D.....", transfer(menu, new DefaultCraftingDisplay(2, List.of(D, D, D)), true));
        // Width 1 stacks the inputs down one column: cells 0, 3 and 6. The earlier layout is
        // cleared first.
        assertEquals("D..D..D..", transfer(menu, new DefaultCraftingDisplay(1, dust(3)), true));
        // A display without a width fills the cells in input order.
        assertEquals("DDDD.....", transfer(menu, new Shown(BuiltinPlugin.CRAFTING, dust(4)), true));
        // With craft false the handler still applies but moves nothing, so the grid keeps the
        // previous picture.
        assertEquals("DDDD.....", transfer(menu, new DefaultCraftingDisplay(3, dust(9)), false), "only a real craft sends");

        // Ten inputs need more than 9 cells. With width 1, four inputs need 4 rows. Width 0, and
        // width 4 (more than 3 columns), are also rejected.
        assertEquals("n/a", transfer(menu, new Shown(BuiltinPlugin.CRAFTING, dust(10)), true));
        assertEquals("n/a", transfer(menu, new DefaultCraftingDisplay(1, dust(4)), true));
        assertEquals("n/a", transfer(menu, new DefaultCraftingDisplay(0, dust(1)), true));
        assertEquals("n/a", transfer(menu, new DefaultCraftingDisplay(4, dust(4)), true));
        // A category other than crafting is not handled.
        assertEquals("n/a", transfer(menu, new Shown(CategoryIdentifier.of("minecraft", "plugins/smelting"), dust(1)), true));
        // A plain menu with the same sync id but not a TerminalMenu; method_7597 is overridden
        // only because the class requires it.
        class_1703 other = new class_1703(null, menu.field_7763) {
            @Override
            public boolean method_7597(class_1657 p) {
                return true;
            }
        };
        assertEquals("n/a", transfer(other, new DefaultCraftingDisplay(1, dust(1)), true));
        // Rejected transfers leave the grid untouched.
        assertEquals("DDDD.....", cells());
        // Items from earlier layouts went back to the terminal, so only the 4 dust in the grid are
        // out: 20 - 4 = 16.
        assertEquals(16, terminal.aggregate().get(0).method_7947());
    }
}
