// Stand-in for Fabric Loader's FabricLoader: only the config folder, from the system property elrirel.configDir (default ./config).
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.nio.file.Paths;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** Read on each call, so a host or test can point it elsewhere at any time. */
    public Path getConfigDir() {
        return Paths.get(System.getProperty("elrirel.configDir", "config"));
    }
}
