/*
 * Tests the jet boots with both sides of the shared test game: the server player wears one stack
 * and the client player a separate copy, and the copy's own charge decides whether the client tick
 * thrusts or hovers. While the jump or sneak key is held, the client tick moves the client player
 * and reports to the server, which charges the server stack that the tests read. Fall damage is
 * paid from the server stack when its charge covers it, and hand-built reports check how the
 * server clamps and refuses requests. cleanUp releases the keys and strips both players so nothing
 * held carries into other tests.
 */
package com.elrirel.gear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.elrirel.TestGame;
import com.elrirel.network.MechNetworking;
import com.elrirel.registry.ModItems;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.loader.launch.StandInLauncher;
import net.minecraft.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import team.reborn.energy.api.EnergyStorage;

/** Issue 9, the jet boots: thrust and hover from the client tick, broken falls and their energy (area x 940..970). */
class JetBootsTest {
    static final StandInLauncher game = TestGame.get();
    static final class_3222 player = game.player;
    /**
     * Holds the key mappings that hold() presses and releases.
     */
    static final class_315 options = game.client.field_1690;
    static final class_1792 DIAMOND = ModItems.JET_BOOTS_DIAMOND, NETHERITE = ModItems.JET_BOOTS_NETHERITE;

    /**
     * Looked up on each call rather than stored.
     */
    static class_746 client() { return game.client.field_1724; }

    static class_1799 boots(class_1792 item, long energy) {
        class_1799 stack = new class_1799(item);
        stack.method_7948().method_10544("energy", energy);
        return stack;
    }

    /**
     * Read from the same tag key that boots() writes.
     */
    static long energy(class_1799 stack) { return stack.method_7948().method_10537("energy"); }

    /** Both players reset at (x, y, 0.5) looking south; the server player wears the boots, the client its synced copy. */
    static class_1799 wear(class_1792 item, long energy, long clientEnergy, double x, double y) {
        // The same reset on both sides: off any mount, empty inventory, velocity, ground contact
        // and fall distance cleared, health 20, so each test starts from rest in the air.
        for (class_1657 p : new class_1657[] {player, client()}) {
            p.method_5848();
            p.method_31548().method_5448();
            p.method_31549().field_7479 = false;
            p.method_5808(x, y, 0.5, 0, 0);
            p.method_18800(0, 0, 0);
            p.setOnGround(false);
            p.field_6017 = 0;
            p.method_6033(20);
        }
        player.closeHandledScreen();
        player.sneaking = false;
        // Two separate stacks: the client copy's charge controls whether the client tick acts,
        // while the server copy is the one charged.
        player.method_31548().method_5447(36, boots(item, energy));
        client().method_31548().method_5447(36, boots(item, clientEnergy));
        return player.method_31548().method_5438(36);
    }

    /**
     * Sets the bound key's state directly as if held; the client tick reads it each tick.
     */
    static void hold(class_304 key, boolean held) { class_304.setKeyPressed(key.getBoundKey(), held); }

    static void ticks(int n) { for (int i = 0; i < n; i++) game.tick(); }

    @AfterEach
    void cleanUp() {
        hold(options.field_1903, false);
        hold(options.field_1832, false);
        wear(DIAMOND, 0, 0, 0.5, 64);
        player.method_31548().method_5448();
        client().method_31548().method_5448();
        game.tick();
    }

    @Test
    void heldJumpThrustsAndHeldSneakHoversReportingToTheServerEveryFourTicks() {
        // Keys released first in case an earlier test left one down.
        hold(options.field_1903, false);
        hold(options.field_1832, false);
        class_1799 worn = wear(DIAMOND, 1000, 1000, 950.5, 100);
        game.tick();                                                   // on the boots, keys up: nothing counted yet
        hold(options.field_1903, true);
        client().method_18800(0, 0, 0);
        client().field_6017 = 5;
        // One tick with jump held and fall distance 5 gives upward speed, a 0.02 push along the
        // look and zero fall distance on the client.
        game.tick();
        class_243 v = client().method_18798();
        assertTrue(v.field_1351 > 0, "lifted: " + v);
        assertEquals(0.02, v.field_1350, 1e-9);                        // steered along the look
        assertEquals(0, client().field_6017);
        // The report goes out on every fourth held tick: after three ticks the server stack is
        // still 1000, and the fourth charges 12 per tick for 4 ticks, 1000 − 48 = 952, zeroes the
        // server fall distance and adds particles.
        ticks(2);
        assertEquals(1000, energy(worn));
        int particles = game.server.overworld.particles;
        game.tick();
        assertEquals(1000 - 12 * 4, energy(worn));
        assertEquals(0, player.field_6017);
        assertTrue(game.server.overworld.particles > particles);

        hold(options.field_1903, false);
        hold(options.field_1832, true);
        class_1799 hover = wear(NETHERITE, 1000, 1000, 950.5, 100);
        client().method_18800(0, -1, 0);
        game.tick();
        // Held sneak on netherite boots turns a −1 drop into a −0.05 descent; four ticks cost 2
        // each, 1000 − 8 = 992.
        assertEquals(-0.05, client().method_18798().field_1351, 1e-9);
        ticks(3);
        assertEquals(1000 - 2 * 4, energy(hover));

        hold(options.field_1832, false);
        hold(options.field_1903, true);
        class_1799 starved = wear(DIAMOND, 1000, 12 * 4 - 1, 950.5, 100); // the client's copy can't pay a whole interval
        ticks(4);
        // With 47 on the client copy the client does not thrust, so the player keeps falling and
        // no report charges the server stack.
        assertTrue(client().method_18798().field_1351 < 0);
        assertEquals(1000, energy(starved));
    }

    /** Drops the server player from 9.5 blocks onto a stone floor; returns the health lost. */
    static float drop(class_1799 boots) {
        class_3218 world = game.server.overworld;
        for (int x = 955; x <= 965; x++) for (int z = -5; z <= 5; z++) world.method_8652(new class_2338(x, 63, z), class_2246.STONE.method_9564(), 2 | 16);
        wear(DIAMOND, 0, 0, 960.5, 73.5);
        // The client's boots are removed so the client tick cannot thrust during the fall; the
        // given stack goes straight into server slot 36 so the caller can read its charge
        // afterwards.
        client().method_31548().method_5448();
        player.method_31548().method_5447(36, boots);
        // Up to 40 ticks for the 9.5-block fall to land.
        for (int i = 0; i < 40 && !player.method_24828(); i++) game.tick();
        assertTrue(player.method_24828());
        return 20 - player.method_6032();
    }

    @Test
    void chargedBootsTakeFallDamageAsEnergyAndShortOnesLetItThrough() {
        class_1799 weak = boots(DIAMOND, 10);
        // 10 energy cannot cover the fall, so none is taken and the damage goes through; that
        // health loss then prices the charged boots at 25 energy per point, and they take no
        // damage.
        float lost = drop(weak);
        assertTrue(lost >= 1, "hurt by the fall");
        assertEquals(10, energy(weak));
        class_1799 charged = boots(DIAMOND, 1000);
        assertEquals(0, drop(charged));
        assertEquals(1000 - 25 * (long) lost, energy(charged));
    }

    @Test
    void bootsChargeThroughTheItemApiAndShowTheirCharge() {
        for (class_1792 item : new class_1792[] {DIAMOND, NETHERITE}) {
            long cap = item == DIAMOND ? 40000 : 100000;
            class_1799 stack = boots(item, cap / 2);
            EnergyStorage storage = EnergyStorage.ITEM.find(stack, ContainerItemContext.ofStack(stack));
            try (Transaction tx = Transaction.openOuter()) {
                // Both tiers accept 512 of 5000 per transaction and give none back; the bar is 7
                // for both, since 13 × 20512 / 40000 ≈ 6.67 and 13 × 50512 / 100000 ≈ 6.57 both
                // round to 7.
                assertEquals(512, storage.insert(5000, tx));
                assertEquals(0, storage.extract(100, tx));
                tx.commit();
            }
            assertEquals(cap / 2 + 512, energy(stack));
            assertEquals(cap, storage.getCapacity());
            assertEquals(7, item.method_31569(stack));
            assertEquals(4057328, item.method_31571(stack));
            List<class_2561> tooltip = new ArrayList<>();
            item.method_7851(stack, null, tooltip, null);
            assertEquals((cap / 2 + 512) + " / " + cap + " E\nHold JUMP in the air to thrust\n"
                    + (item == NETHERITE ? "Hold SNEAK in the air to hover\n" : "") + "Charges on a Charging Pad or any item charger",
                    String.join("\n", tooltip.stream().map(class_2561::getString).toList()));
        }
    }

    /**
     * A report as the client tick would send it: one byte for the mode, one for the tick count.
     */
    static void report(int mode, int ticks) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeByte(mode);
        buf.writeByte(ticks);
        ClientPlayNetworking.send(MechNetworking.BOOTS_THRUST, buf);
    }

    @Test
    void thrustReportsClampTheirTicksAndChargeOnlyWhatTheBootsCanDo() {
        // The client copy has 0 energy so the client tick sends nothing itself; only these reports
        // charge, 50 ticks cut to 10 (120) and 0 raised to 1 (12).
        class_1799 diamond = wear(DIAMOND, 1000, 0, 945.5, 64);
        report(1, 50);
        assertEquals(1000 - 12 * 10, energy(diamond));
        report(1, 0);
        assertEquals(1000 - 12 * 11, energy(diamond));
        report(2, 4);                                                  // no hover on diamond boots
        assertEquals(1000 - 12 * 11, energy(diamond));
        class_1799 netherite = wear(NETHERITE, 1000, 0, 945.5, 64);
        report(2, 4);
        assertEquals(1000 - 2 * 4, energy(netherite));
        class_1799 low = wear(NETHERITE, 59, 0, 945.5, 64);
        // A fall distance is set to show a refused report leaves it as it was.
        player.field_6017 = 3;
        report(1, 4);                                                  // costs 60: refused whole
        assertEquals(59, energy(low));
        assertEquals(3, player.field_6017);
    }

    @Test
    void fallCostRoundsTheDamageUp() {
        class_1799 boots = wear(DIAMOND, 100, 0, 945.5, 64);
        // 3.2 fall damage rounds up to 4, which at 25 per point costs 100; boots with 100 pay it
        // and block all damage, while with 99 the cost is refused whole and the damage lands, 20
        // to 16.8.
        assertFalse(player.method_5643(player.method_48923().fall(), 3.2F));
        assertEquals(0, energy(boots));
        assertEquals(20, player.method_6032());
        boots = wear(DIAMOND, 99, 0, 945.5, 64);
        assertTrue(player.method_5643(player.method_48923().fall(), 3.2F));
        assertEquals(99, energy(boots));
        assertEquals(16.8F, player.method_6032(), 1e-4);
    }
}
