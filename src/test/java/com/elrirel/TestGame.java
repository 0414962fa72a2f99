package com.elrirel;

import net.fabricmc.loader.launch.StandInLauncher;
import net.minecraft.class_3222;

/** The one stand-in game the tests share: entrypoints run once per JVM, as the loader runs them once. */
public final class TestGame {
    private static StandInLauncher game;

    private TestGame() {
    }

    /** The shared player as a fresh one stands: on foot, no menu, empty inventory, survival, no input, full health. */
    public static void resetPlayer() {
        class_3222 player = get().player;
        player.method_5848();
        player.closeHandledScreen();
        player.method_31548().method_5448();
        player.method_31548().selectedSlot = 0;
        player.sneaking = false;
        player.method_31549().field_7477 = false;
        player.method_31549().field_7476 = true;
        player.messages.clear();
        player.overlay.clear();
        player.field_6250 = player.field_6212 = 0;
        player.method_18800(0, 0, 0);
        player.method_6033(20);
    }

    public static synchronized StandInLauncher get() {
        if (game == null) {
            System.setProperty("elrirel.configDir", "target/test-config");
            game = new StandInLauncher().startServer().startClient();
        }
        return game;
    }
}
