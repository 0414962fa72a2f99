/*
 * Checks how piloting on the client turns input into server mech actions and changes client
 * behaviour, through the shared Rig helpers. The server mech's recorder logs each action as a
 * code, a colon and a target id, or -1 when there is none; in the tests, 0 and 1 are the arm
 * fires, 2 is dash, 4 is thrust and 5 is missiles or the drone. Mixin handlers are called directly
 * with fresh callback objects, and their cancelled flags show whether vanilla handling would be
 * suppressed. Sounds are read from the sound manager's played list and ticking list.
 */
package com.elrirel.client;

import static com.elrirel.client.Rig.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.elrirel.entity.DroneEntity;
import com.elrirel.entity.MechBotEntity;
import com.elrirel.menu.MechMenu;
import com.elrirel.mixin.CameraMixin;
import com.elrirel.mixin.ItemInHandRendererMixin;
import com.elrirel.mixin.MinecraftClientMixin;
import com.elrirel.mixin.PlayerRendererMixin;
import com.elrirel.registry.ModItems;

import java.util.List;

import net.minecraft.*;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class PilotingTest {
    @AfterAll
    static void leave() {
        reset();
    }

    @Test
    void heldButtonsAndKeysReachTheServerMech() {
        mount(ModItems.BLASTER_ARM, ModItems.BLASTER_ARM, ModItems.JET_THRUSTERS, ModItems.MECH_WINGS);
        ticks(3);
        mouse(mc.field_1690.field_1886, true);
        mouse(mc.field_1690.field_1904, true);
        ticks(6);
        // After six held ticks each arm has fired once at no target.
        assertEquals(List.of("0:-1", "1:-1"), server.actions);
        ticks(1);
        mouse(mc.field_1690.field_1886, false);
        mouse(mc.field_1690.field_1904, false);
        ticks(6);
        // The list is checked again after the release and shows exactly one more pair in total.
        assertEquals(List.of("0:-1", "1:-1", "0:-1", "1:-1"), server.actions);
        server.actions.clear();

        key(GLFW_KEY_SPACE, 1);
        ticks(1);
        // With thrusters and wings, one tick of holding space sets the vertical speed to 1.05.
        assertEquals(1.05, client.method_18798().field_1351, 1e-9);
        key(GLFW_KEY_W, 1);
        ticks(3);
        key(GLFW_KEY_SPACE, 0);
        key(GLFW_KEY_W, 0);
        // One thrust action is sent for each tick space was held, 1 + 3 = 4.
        assertEquals(List.of("4:-1", "4:-1", "4:-1", "4:-1"), server.actions);
        // Upward speed is at most 0.34 and forward speed is positive, so the mech hovers while it
        // flies forward.
        assertTrue(client.method_18798().field_1351 <= 0.34 && client.method_18798().field_1350 > 0, "hover and fly");
        server.actions.clear();

        int energy = server.getEnergy();
        tap(GLFW_KEY_V);
        ticks(1);
        assertEquals(List.of("2:-1"), server.actions);
        // A dash is sent as "2:-1" and costs energy on the server.
        assertTrue(server.getEnergy() < energy);
        tap(GLFW_KEY_B);
        ticks(1);
        assertInstanceOf(MechMenu.class, game.player.field_7512);
    }

    @Test
    void dashNeedsThrustersAnd20EnergyEvery24Ticks() {
        mount();
        // Keeps the thruster-less mech's recorder so its actions can still be checked after server
        // points at the next mount.
        Recorder bare = server;
        tap(GLFW_KEY_V);
        ticks(1);
        mount(ModItems.JET_THRUSTERS);
        // 19 energy is one short of the 20 a dash needs, so this tap sends nothing.
        server.setEnergy(19);
        sync();
        tap(GLFW_KEY_V);
        ticks(1);
        server.setEnergy(500);
        sync();
        // Tapping V every tick, the first tap dashes and the next dash comes only on the 25th tap,
        // 24 ticks later, so the list grows to exactly two.
        for (int i = 0; i < 25; i++) {
            assertEquals(i == 0 ? 0 : 1, server.actions.size());
            tap(GLFW_KEY_V);
            ticks(1);
        }
        assertEquals(List.of(), bare.actions);
        assertEquals(2, server.actions.size());
        assertTrue(client.method_18798().field_1350 > 1, "dashed forward");
    }

    private static long played(class_3414 sound, float pitch) {
        // Counts played sounds of the given event and exact pitch; the float pitch is compared
        // with ==, so the expected value must be the same float literal.
        return mc.method_1483().played.stream()
                .filter(s -> s instanceof class_1102 p && p.sound == sound && p.field_5441 == pitch).count();
    }

    @Test
    void lockOnAcquiresPaintsDropsAndClearsIntoTheSalvo() {
        mount(ModItems.MISSILE_POD);
        MechBotEntity ahead = bot(1250.5, 12.5), right = bot(1257.5, 10.5), behind = bot(1250.5, -6.5);
        for (class_2248 wall : new class_2248[] {class_2246.STONE, class_2246.field_10124}) {
            // A stone column between the player and the bot ahead blocks acquisition; clearing the
            // column back lets that bot lock on its own.
            for (int y = 64; y < 70; y++) mc.field_1687.method_8652(new class_2338(1250, y, 6), wall.method_9564(), 3);
            ticks(1);
            assertEquals(wall == class_2246.STONE ? List.of() : List.of(ahead), MechLockOn.getTargets());
        }
        tap(GLFW_KEY_R);
        // Two R taps paint the remaining two bots, filling all three lock slots.
        tap(GLFW_KEY_R);
        assertEquals(List.of(ahead, right, behind), MechLockOn.getTargets());
        tap(GLFW_KEY_R);
        // A third tap with all slots full leaves three targets; one sound at pitch 0.8 has been
        // played by now.
        assertEquals(3, MechLockOn.getTargets().size());
        assertEquals(1, played(class_3417.field_15204.comp_349(), 0.8f));

        CallbackInfo pick = new CallbackInfo("method_1511", true);
        call(new MinecraftClientMixin(), "elrirel$fireRightArm", new CallbackInfoReturnable<Boolean>("method_1536", true));
        call(new MinecraftClientMixin(), "elrirel$fireMissiles", pick);
        assertTrue(pick.isCancelled());
        // The right arm fires at the first lock, and the salvo is sent with the first lock's id
        // followed by the other ids in brackets.
        assertEquals(List.of("0:" + ahead.method_5628(), "5:" + ahead.method_5628() + ":[" + right.method_5628() + ", " + behind.method_5628() + "]"),
                server.actions);

        right.method_6033(0);
        // A dead bot and one moved 60 blocks back both fall off the list on the next tick.
        behind.method_5814(1250.5, 64, -60);
        ticks(1);
        assertEquals(List.of(ahead), MechLockOn.getTargets());
        key(GLFW_KEY_R, 1);
        // Holding R for 12 ticks clears every lock and plays one sound at pitch 0.7; releasing it
        // lets the bot still in view lock again.
        ticks(12);
        assertEquals(List.of(), MechLockOn.getTargets());
        assertEquals(1, played(class_3417.field_14624.comp_349(), 0.7f));
        key(GLFW_KEY_R, 0);
        ticks(1);
        assertEquals(List.of(ahead), MechLockOn.getTargets());
        ahead.method_31472();
        ticks(1);
        assertEquals(List.of(), MechLockOn.getTargets());

        while (MechClientInput.missileCooldown() > 0) ticks(1); // the HUD reads RELOADING
        int energy = server.getEnergy();
        call(new MinecraftClientMixin(), "elrirel$fireMissiles", new CallbackInfo("method_1511", true));
        // With no locks left, firing once the missile cooldown is over still reaches the server,
        // which spends energy on it.
        assertTrue(server.getEnergy() < energy, "the server takes the next salvo");
    }

    /** Runs MinecraftClientMixin's handlers for attack, use, pick and block breaking; true where each cancelled. */
    private static List<Boolean> clickHandlers() {
        MinecraftClientMixin mixin = new MinecraftClientMixin();
        CallbackInfoReturnable<Boolean> attack = new CallbackInfoReturnable<>("method_1536", true);
        CallbackInfo use = new CallbackInfo("method_1583", true), pick = new CallbackInfo("method_1511", true),
                breaking = new CallbackInfo("method_1590", true);
        call(mixin, "elrirel$fireRightArm", attack);
        call(mixin, "elrirel$fireLeftArm", use);
        call(mixin, "elrirel$fireMissiles", pick);
        call(mixin, "elrirel$suppressBlockBreaking", true, breaking);
        return List.of(attack.isCancelled(), use.isCancelled(), pick.isCancelled(), breaking.isCancelled());
    }

    @Test
    void clickHandlersRerouteOnlyWhilePiloting() {
        reset();
        // When not mounted, none of the four handlers cancels; when mounted, all four do, and the
        // arms and pick key send their actions.
        assertEquals(List.of(false, false, false, false), clickHandlers());
        mount(ModItems.BLASTER_ARM, ModItems.BLASTER_ARM, ModItems.SENTRY_DRONE);
        assertEquals(List.of(true, true, true, true), clickHandlers());
        assertEquals(List.of("0:-1", "1:-1", "5:-1"), server.actions);
        // With a sentry drone fitted, the pick key's action "5:-1" spawns exactly one drone on the
        // server.
        assertEquals(1, game.server.overworld.getEntities().stream().filter(e -> e instanceof DroneEntity).count());
    }

    @Test
    void cockpitHumsChirpsAndSoundsAlarms() {
        mount();
        ticks(1);
        class_3414 beep = class_3417.field_18311.comp_349();
        // Mounting plays two sounds at pitch 0.7 and starts a looping sound, held here as hum.
        assertEquals(2, played(class_3417.field_14819, 0.7f) + played(beep, 0.7f));
        class_1117 hum = mc.method_1483().ticking.stream().filter(s -> s instanceof class_1101).findFirst().orElseThrow();
        ticks(50);
        // By the end of the 50-tick boot three more sounds have played, at pitches 0.95, 1.2 and
        // 1.5.
        assertEquals(3, played(beep, 0.95f) + played(beep, 1.2f) + played(class_3417.field_14703, 1.5f));

        // Energy of 100 and client health at 20% trigger both alarms; across 88 ticks each alarm
        // tone plays twice and another sound three times at pitch 0.5, and the hum drops to pitch
        // 0.5.
        server.setEnergy(100);
        sync();
        client.method_6033(client.method_6063() * 0.2f);
        mc.method_1483().played.clear();
        ticks(88);
        assertEquals(2, played(beep, 0.55f));
        assertEquals(2, played(beep, 0.42f));
        assertEquals(3, played(class_3417.field_15047.comp_349(), 0.5f));
        assertEquals(0.5f, ((class_1102) hum).field_5441);
        assertTrue(mc.method_1483().ticking.contains(hum));

        mc.field_1724.method_5848();
        ticks(1);
        // Dismounting marks the hum done and removes it from the ticking list; remounting starts a
        // new one, which stops the same way when the mech is removed.
        assertTrue(hum.method_4793() && !mc.method_1483().ticking.contains(hum));
        mc.field_1724.method_5804(client);
        ticks(1);
        class_1117 again = mc.method_1483().ticking.stream().filter(s -> s instanceof class_1101).findFirst().orElseThrow();
        client.method_31472();
        ticks(1);
        assertTrue(again.method_4793() && !mc.method_1483().ticking.contains(again));
    }

    /** CameraMixin as merged into the camera: its shadowed move is the camera's own. */
    private static final class MixedCamera extends CameraMixin {
        /**
         * The real camera that receives the forwarded moves, so the handler's effect can be read
         * from its position.
         */
        final class_4184 camera = new class_4184();

        @Override
        protected void method_19324(double forward, double up, double left) {
            // Forwards to the camera's own move method by reflection, the way the merged mixin
            // would call it.
            call(camera, "method_19324", forward, up, left);
        }
    }

    /**
     * Calls the hand-rendering handler with a fresh callback and reports whether it cancelled, so
     * hands are hidden only while piloting.
     */
    private static boolean handsHidden() {
        CallbackInfo ci = new CallbackInfo("method_22976", true);
        call(new ItemInHandRendererMixin(), "elrirel$hideHandsWhilePiloting", 0f, new class_4587(), new class_4597.class_4598(),
                mc.field_1724, 0, ci);
        return ci.isCancelled();
    }

    @Test
    void cameraWidensAndRisesAndThePilotIsNotDrawn() {
        mount();
        MixedCamera mixed = new MixedCamera();
        // While piloting, an orbit distance of 4 is widened to 9; after dismounting it stays at 4.
        assertEquals(9.0, call(mixed, "elrirel$widerOrbit", 4.0));
        for (boolean reverse : new boolean[] {false, true}) {
            mixed.camera.method_19321(mc.field_1687, mc.field_1724, true, reverse, 0f);
            class_243 before = mixed.camera.method_19326();
            call(mixed, "elrirel$acFraming", mc.field_1687, mc.field_1724, true, reverse, 0f, new CallbackInfo("method_19321", false));
            // In the normal view the framing handler moves the camera by 1.6 blocks; in the
            // reversed view it leaves it where it was.
            assertEquals(reverse ? 0.0 : 1.6, mixed.camera.method_19326().method_1022(before), 1e-9);
        }
        CallbackInfo body = new CallbackInfo("method_4215", true);
        call(new PlayerRendererMixin(), "elrirel$hidePilot", mc.field_1724, 0f, 0f, new class_4587(), class_4597.NONE, 0, body);
        assertTrue(handsHidden() && body.isCancelled());

        mc.field_1724.method_5848();
        assertFalse(handsHidden());
        assertEquals(4.0, call(mixed, "elrirel$widerOrbit", 4.0));
    }
}
