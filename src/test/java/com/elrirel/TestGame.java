package com.elrirel;

import net.fabricmc.loader.launch.StandInLauncher;

/** The one stand-in game the tests share: entrypoints run once per JVM, as the loader runs them once. */
public final class TestGame {
    private static StandInLauncher game;

    private TestGame() {
    }

    public static synchronized StandInLauncher get() {
        if (game == null) {
            System.setProperty("elrirel.configDir", "target/test-config");
            game = new StandInLauncher().startServer().startClient();
        }
        return game;
    }
}
