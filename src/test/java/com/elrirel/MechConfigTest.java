/*
 * Checks that MechConfig.load reads the JSON file in the test config directory. It clamps
 * out-of-range values, replaces null or missing entries with defaults and writes the corrected
 * config back. Each test writes the file and loads it again. After each test an empty object is
 * loaded, so later tests in the same JVM see defaults again.
 */
package com.elrirel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MechConfigTest {
    /**
     * This is the directory TestGame.get puts in the elrirel.configDir property, and StartTest
     * checks for a file of this name there.
     */
    private final Path file = Path.of("target/test-config/elrirel.json");

    private MechConfig loadFrom(String json) throws Exception {
        // Starting the shared game first sets the config directory property before the file is
        // written and loaded.
        TestGame.get();
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
        MechConfig.load();
        return MechConfig.get();
    }

    @AfterEach
    void restoreDefaults() throws Exception {
        loadFrom("{}");
    }

    @Test
    void handEditedValuesAreClampedAndTheFileRewritten() throws Exception {
        // Worked cases: health -5 rises to the floor 1.0, return energy 500 falls to 200, a null
        // list becomes empty and a rate of 0 rises to 1. energyDrainMultiplier is absent and keeps
        // 0.25.
        MechConfig cfg = loadFrom("{\"mechMaxHealth\": -5, \"botReturnEnergy\": 500, \"botBlockBlacklist\": null, \"solarRateMk4\": 0}");
        assertEquals(1.0, cfg.mechMaxHealth);
        assertEquals(200, cfg.botReturnEnergy);
        assertEquals(List.of(), cfg.botBlockBlacklist);
        assertEquals(1, cfg.solarRateMk4);
        assertEquals(0.25, cfg.energyDrainMultiplier);
        String written = Files.readString(file);
        assertTrue(written.contains("\"chargingPadCapacity\": 100000") && written.contains("\"mechMaxHealth\": 1.0"), written);
    }

    @Test
    void emptyOrBrokenFileGivesDefaults() throws Exception {
        // Both an empty file and unparsable text must fall back to the defaults and be rewritten
        // with them.
        for (String json : new String[] {"", "{ not json"}) {
            MechConfig cfg = loadFrom(json);
            assertEquals(160.0, cfg.mechMaxHealth);
            assertEquals(25, cfg.botReturnEnergy);
            assertTrue(Files.readString(file).contains("\"mechMaxHealth\": 160.0"));
        }
    }
}
