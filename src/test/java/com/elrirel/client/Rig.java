package com.elrirel.client;

import com.elrirel.TestGame;
import com.elrirel.entity.MechBotEntity;
import com.elrirel.entity.MechEntity;
import com.elrirel.mixin.KeyboardHandlerMixin;
import com.elrirel.registry.ModEntities;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.loader.launch.StandInLauncher;
import net.minecraft.*;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The client test area (x 1200..1300): a mech on the server, its synced copy in the client world, both players aboard. */
final class Rig {
    static final StandInLauncher game = TestGame.get();
    static final class_310 mc = game.client;
    static final class_1268 MAIN = class_1268.field_5808;
    static Recorder server;
    static MechEntity client;

    /** The server mech, noting each action its handler receives. */
    static final class Recorder extends MechEntity {
        final List<String> actions = new ArrayList<>();

        Recorder(class_1937 world) {
            super(ModEntities.MECH, world);
        }

        @Override
        public void handleAction(class_3222 pilot, byte action, int targetId, int[] extras) {
            actions.add(action + ":" + targetId + (extras.length > 0 ? ":" + Arrays.toString(extras) : ""));
            super.handleAction(pilot, action, targetId, extras);
        }
    }

    private Rig() {
    }

    /** Clears what earlier tests left (riders, menus, hands, keys, screen, view, entities), lets the client's timers run out. */
    static void reset() {
        for (class_1657 p : List.of(game.player, mc.field_1724)) {
            p.method_5848();
            p.method_5814(0.5, 64, 0.5);
            p.method_5710(0, 0);
            p.setStackInHand(MAIN, class_1799.field_8037);
            p.sneaking = false;
        }
        game.player.closeHandledScreen();
        for (class_1937 w : List.of(game.server.overworld, mc.field_1687))
            for (class_1297 e : w.getEntities()) if (e.method_23317() > 1200 && e.method_23317() < 1300) e.method_31472();
        class_3675.HELD.clear();
        for (class_304 k : class_304.ALL.values()) {
            class_304.setKeyPressed(k.getBoundKey(), false);
            while (k.method_1436()) { }
        }
        mc.method_1507(null);
        mc.field_1690.perspective = class_5498.FIRST_PERSON;
        mc.field_1690.field_1842 = false;
        ticks(61);
        mc.method_1483().played.clear();
        for (class_1937 w : List.of(game.server.overworld, mc.field_1687))
            for (int x = 1235; x <= 1265; x++) for (int z = -15; z <= 15; z++)
                w.method_8652(new class_2338(x, 63, z), class_2246.STONE.method_9564(), 2 | 16);
    }

    /** A mech fitted (through the pilot's hand) with the modules, synced to the client and boarded on both sides. */
    static void mount(class_1792... modules) {
        reset();
        server = new Recorder(game.server.overworld);
        server.method_5814(1250.5, 64, 0.5);
        game.server.overworld.method_8649(server);
        for (class_1792 m : modules) {
            game.player.setStackInHand(MAIN, new class_1799(m));
            game.player.interactEntity(server, MAIN);
        }
        client = ModEntities.MECH.method_5883(mc.field_1687);
        client.method_5838(server.method_5628());
        client.method_5814(1250.5, 64, 0.5);
        sync();
        mc.field_1687.method_8649(client);
        game.player.method_5804(server);
        mc.field_1724.method_5804(client);
    }

    /** The tracker update packet for the mech (synced values and health). */
    static void sync() {
        client.method_5841().copyFrom(server.method_5841());
        client.method_6033(server.method_6032());
    }

    /** A GLFW key event (action 1 press, 0 release): KeyboardHandlerMixin's HEAD handler, then the keyboard handler. */
    static void key(int glfwKey, int action) {
        long window = mc.method_22683().method_4490();
        call(new KeyboardHandlerMixin(), "elrirel$paintLock", window, glfwKey, 0, action, 0, new CallbackInfo("method_1466", false));
        mc.keyboard.method_1466(window, glfwKey, 0, action, 0);
    }

    static void tap(int glfwKey) {
        key(glfwKey, 1);
        key(glfwKey, 0);
    }

    /** A mouse button bound to a mapping, as the game's mouse handler feeds the mappings. */
    static void mouse(class_304 mapping, boolean down) {
        class_304.setKeyPressed(mapping.getBoundKey(), down);
        if (down) class_304.onKeyPressed(mapping.getBoundKey());
    }

    static MechBotEntity bot(double x, double z) {
        MechBotEntity bot = ModEntities.MECHBOT.method_5883(mc.field_1687);
        bot.method_5814(x, 64, z);
        mc.field_1687.method_8649(bot);
        return bot;
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) game.tick();
    }

    /** Calls a method the caller cannot reach: a mixin handler, as its injection would, or a protected target. */
    static Object call(Object target, String name, Object... args) {
        try {
            for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass())
                for (Method m : c.getDeclaredMethods()) {
                    if (m.getName().equals(name)) {
                        m.setAccessible(true);
                        return m.invoke(target, args);
                    }
                }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no method " + name);
    }
}
