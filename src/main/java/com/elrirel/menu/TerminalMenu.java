/*
 * Runs a 3x3 crafting grid tied to a terminal block entity, with fixed slot indices: 0 result, 1–9
 * grid, 10–45 player inventory. On the server, every grid change recomputes the result through the
 * recipe manager and pushes that slot to the client directly. Taking a result snapshots the grid,
 * lets the normal result slot consume ingredients, then restockGrid refills the emptied cells from
 * the terminal. Separately, method_7623 sends a list packet at most every tenth call and only when
 * contents change. Button ids index serverList, the last list sent, and forceSync makes the next
 * call send at once.
 */
package com.elrirel.menu;

import com.elrirel.block.TerminalBlockEntity;
import com.elrirel.network.MechNetworking;
import com.elrirel.registry.ModMenus;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1715;
import net.minecraft.class_1731;
import net.minecraft.class_1734;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2653;
import net.minecraft.class_3222;
import net.minecraft.class_3955;
import net.minecraft.class_3956;
import net.minecraft.class_8566;

import org.jetbrains.annotations.Nullable;

/**
 * Terminal menu: a real 3x3 crafting grid you fill yourself, a result slot, and
 * the player inventory. Recipe validity is the vanilla crafting matcher, since
 * these are genuine slots. What the terminal adds: on take it restocks the grid
 * from the network by one of each ingredient, and shift-clicking an inventory
 * slot sends the stack into the network.
 */
public class TerminalMenu extends class_1703 {

    public static final int RESULT_SLOT = 0;
    public static final int GRID_START = 1;   // 9 slots: grid, row-major
    public static final int GRID_END = 10;
    public static final int INV_START = 10;   // 27 + 9 player slots
    /**
     * Exclusive end: 10 + 27 + 9 = 46.
     */
    public static final int HOTBAR_END = 46;

    @Nullable
    private final TerminalBlockEntity terminal;
    private final class_1657 player;
    private final class_8566 craftSlots;
    private final class_1731 resultSlots = new class_1731();

    // Client-side mirror of the network list and energy; button ids index the
    // same order as the server's last sent list.
    public List<class_1799> clientList = new ArrayList<>();
    public long clientEnergy;

    /**
     * Snapshot of what the client was last sent; it changes only when a packet goes out, so button
     * indices match the client's view.
     */
    private List<class_1799> serverList = new ArrayList<>();
    private int syncTimer;
    /**
     * MIN_VALUE serves as the "send again" marker that forceSync restores.
     */
    private int lastListHash = Integer.MIN_VALUE;

    /** Client side: resolve the terminal from the position carried in the open data. */
    public TerminalMenu(int id, class_1661 inventory, class_2540 buf) {
        // The block position comes from the open data; anything other than a terminal there yields
        // null, and the menu reports itself invalid.
        this(id, inventory, inventory.field_7546.method_37908().method_8321(buf.method_10811()) instanceof TerminalBlockEntity found ? found : null);
    }

    /** Server side: built with the terminal itself. */
    public TerminalMenu(int id, class_1661 inventory, @Nullable TerminalBlockEntity terminal) {
        super(ModMenus.TERMINAL, id);
        this.terminal = terminal;
        this.player = inventory.field_7546;
        // The grid is built with this menu, so its changes call back into method_7609 and
        // recompute the result.
        this.craftSlots = new class_1715(this, 3, 3);

        // Real crafting output: vanilla matching, stack limits and take hooks.
        method_7621(new class_1734(player, craftSlots, resultSlots, RESULT_SLOT, 128, 108) {
            @Override
            public void method_7667(class_1657 thePlayer, class_1799 stack) {
                class_1799[] before = new class_1799[9];
                // Copies are taken before the ingredients are consumed, so restocking knows what
                // each cell held.
                for (int i = 0; i < 9; i++) before[i] = craftSlots.method_5438(i).method_7972();
                super.method_7667(thePlayer, stack);  // consumes one of each, runs remainders
                restockGrid(before);
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                method_7621(new class_1735(craftSlots, col + row * 3, 26 + col * 18, 90 + row * 18));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                method_7621(new class_1735(inventory, col + row * 9 + 9, 8 + col * 18, 148 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            method_7621(new class_1735(inventory, col, 8 + col * 18, 206));
        }
    }

    // ---- crafting ------------------------------------------------------

    @Override
    public void method_7609(class_1263 container) {
        super.method_7609(container);
        updateResult();
    }

    private void updateResult() {
        class_1937 level = player.method_37908();
        // Only the server matches recipes; the client learns the result through the slot packet
        // below.
        if (level.field_9236 || !(player instanceof class_3222 serverPlayer)) return;
        class_1799 result = class_1799.field_8037;
        Optional<class_3955> recipe = level.method_8503().method_3772()
                .method_8132(class_3956.field_17545, craftSlots, level);
        // The result container may refuse the recipe for this player, leaving the output EMPTY.
        if (recipe.isPresent() && resultSlots.method_7665(level, serverPlayer, recipe.get())) {
            result = recipe.get().method_8116(craftSlots, level.method_30349());
        }
        resultSlots.method_5447(RESULT_SLOT, result);
        // The value is recorded as already sent, then the slot packet goes out directly with the
        // next state id.
        method_34245(RESULT_SLOT, result);
        serverPlayer.field_13987.method_14364(new class_2653(field_7763, method_37422(), RESULT_SLOT, result));
    }

    /** After a take: pull one of every ingredient back in from the network. */
    private void restockGrid(class_1799[] before) {
        if (terminal == null || player.method_37908().field_9236) return;
        for (int i = 0; i < 9; i++) {
            // Only cells that held an item and are now empty get refilled; a cell holding a
            // remainder, such as a returned container item, is skipped.
            if (!craftSlots.method_5438(i).method_7960() || before[i].method_7960()) continue;
            if (!terminal.payOp()) return; // op not paid; grid stays short
            // Asks the terminal for one item matching the old stack; if the network has none, the
            // cell stays empty.
            class_1799 pulled = terminal.extract(before[i], 1);
            if (!pulled.method_7960()) craftSlots.method_5447(i, pulled);
        }
        // The network list changed, so the next update sends it without waiting.
        forceSync();
    }

    /**
     * Dump or pull recipe (server side): return whatever is in the grid to the
     * network, then fill the cells from the player's inventory or the network.
     */
    public void fillGrid(class_3222 whom, class_1799[] templates) {
        // A template array of the wrong length is ignored entirely.
        if (terminal == null || templates.length != 9) return;

        // Dump first so the fill can reuse what was just returned.
        for (int i = 0; i < 9; i++) {
            class_1799 stack = craftSlots.method_5438(i);
            if (!stack.method_7960()) {
                class_1799 rest = terminal.insert(stack.method_7972());
                // What the terminal cannot take goes to the player's inventory, and only if that
                // fails is it dropped at the player.
                if (!rest.method_7960() && !whom.method_31548().method_7394(rest)) {
                    whom.method_7328(rest, false); // no room anywhere: drop it
                }
                craftSlots.method_5447(i, class_1799.field_8037);
            }
        }

        for (int i = 0; i < 9; i++) {
            class_1799 template = templates[i];
            if (template.method_7960()) continue;
            // The player's own items are used first at no cost; the network is tried only when the
            // inventory has no match and an operation is paid.
            class_1799 pulled = takeFromPlayer(whom, template);
            if (pulled.method_7960() && terminal.payOp()) {
                pulled = terminal.extract(template.method_46651(1), 1);
            }
            if (!pulled.method_7960()) craftSlots.method_5447(i, pulled);
        }
        // The result is recomputed after the whole fill.
        method_7609(craftSlots);
        forceSync();
    }

    private static class_1799 takeFromPlayer(class_3222 whom, class_1799 template) {
        class_1661 inventory = whom.method_31548();
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            // Takes one item from the first slot, in inventory order, holding the same item with
            // the same tag data.
            if (!stack.method_7960() && class_1799.method_31577(stack, template)) {
                return inventory.method_5434(i, 1);
            }
        }
        return class_1799.field_8037;
    }

    // ---- network sync --------------------------------------------------

    @Override
    public void method_7623() {
        super.method_7623();
        if (terminal == null || !(player instanceof class_3222 serverPlayer)) return;
        // Runs at most every tenth call; forceSync sets the counter to 10 so the next call passes.
        if (++syncTimer < 10) return;
        syncTimer = 0;

        List<class_1799> list = terminal.aggregate();
        // Combines the buffered energy with each entry's count and item; an unchanged value means
        // nothing is sent.
        int hash = 31 * (int) terminal.buffer.amount;
        for (class_1799 stack : list) {
            hash = hash * 31 + stack.method_7947() * 31 + stack.method_7909().hashCode();
        }
        if (hash == lastListHash) return;
        lastListHash = hash;
        serverList = list;

        class_2540 buf = PacketByteBufs.create();
        // Packet layout: container id, energy, entry count, then each entry as a one-item stack
        // plus its real count, which can exceed a stack's limit.
        buf.writeInt(field_7763);
        buf.writeLong(terminal.buffer.amount);
        buf.method_10804(list.size());
        for (class_1799 stack : list) {
            buf.method_10793(stack.method_46651(1));
            buf.method_10804(stack.method_7947());
        }
        ServerPlayNetworking.send(serverPlayer, MechNetworking.TERMINAL_LIST, buf);
    }

    /** Button ids from the client: entry<<1 | single, or -1 to push the carried stack. */
    @Override
    public boolean method_7604(class_1657 clicker, int id) {
        if (terminal == null || !(clicker instanceof class_3222 serverPlayer)) return false;
        if (id == -1) {
            class_1799 carried = method_34255();
            if (!carried.method_7960()) {
                // Whatever the network cannot take becomes the carried stack again.
                method_34254(terminal.insert(carried));
                forceSync();
            }
            return true;
        }
        // For example, id 7 gives entry 3 as a single item, and id 6 gives entry 3 as a full
        // stack.
        int index = id >> 1;
        boolean single = (id & 1) == 1;
        if (index < 0 || index >= serverList.size()) return true; // outside the last sent list
        class_1799 template = serverList.get(index);
        // Each extraction costs one operation; an unpaid one only shows an action-bar message.
        if (!terminal.payOp()) {
            serverPlayer.method_7353(class_2561.method_43470("Terminal unpowered — feed it by cable"), true);
            return true;
        }
        // A full request asks for the item's maximum stack size, for example 64.
        int amount = single ? 1 : template.method_7914();
        class_1799 pulled = terminal.extract(template.method_46651(1), amount);
        if (!pulled.method_7960() && !serverPlayer.method_31548().method_7394(pulled)) {
            terminal.insert(pulled); // inventory full: hand the overflow back
        }
        forceSync();
        return true;
    }

    private void forceSync() {
        // Together these make the very next method_7623 call send the list.
        lastListHash = Integer.MIN_VALUE;
        syncTimer = 10;
    }

    // ---- slots ---------------------------------------------------------

    @Override
    public boolean method_7597(class_1657 player) {
        // The menu closes once the terminal is removed or the player is more than 8 blocks from
        // its center.
        return terminal != null && !terminal.method_11015()
                && player.method_5707(terminal.method_11016().method_46558()) <= 64.0;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        resultSlots.method_5448();
        // On the server, whatever is left in the grid goes back to the player when the menu
        // closes.
        if (!player.method_37908().field_9236) this.method_7607(player, craftSlots);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = this.field_7761.get(index);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677();
        class_1799 copy = stack.method_7972();
        if (index == RESULT_SLOT) {
            // The crafted hook runs on the stack before it moves, as for an ordinary crafting
            // result.
            stack.method_7909().method_7843(stack, player.method_37908(), player);
            if (!method_7616(stack, INV_START, HOTBAR_END, true)) return class_1799.field_8037;
            // Compares the moved stack with the original so crafting triggers see the crafted
            // amount.
            slot.method_7670(stack, copy);
        } else if (index >= INV_START) {
            // Shift-clicking an inventory slot sends the stack into the network.
            if (terminal != null && !player.method_37908().field_9236) {
                // The whole stack is offered, and whatever does not fit stays in the slot.
                // Returning EMPTY ends the shift-click, and the client learns the outcome through
                // normal slot sync.
                class_1799 rest = terminal.insert(stack.method_7972());
                slot.method_7673(rest);
                forceSync();
            }
            return class_1799.field_8037;
        } else if (!method_7616(stack, INV_START, HOTBAR_END, true)) {
            return class_1799.field_8037;
        }
        // Grid stacks reach here after moving into the inventory, filling from the hotbar end.
        if (stack.method_7960()) slot.method_7673(class_1799.field_8037);
        else slot.method_7668();
        // For the result slot, this take hook snapshots and restocks the grid, so shift-crafting
        // restocks too.
        slot.method_7667(player, stack);
        return copy;
    }
}
