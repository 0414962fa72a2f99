package com.elrirel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/** JSON-backed tuning values. */
public class MechConfig {
    // Mech defaults.
    public double mechMaxHealth = 160.0D;
    public double mechArmor = 12.0D;
    public double mechArmorToughness = 4.0D;
    public double mechMoveSpeed = 0.36D;

    // Mech energy.
    public int mechBaseEnergy = 1000;
    public double energyDrainMultiplier = 0.25D;

    // Bot.
    public double botMaxHealth = 16.0D;
    public int botMaxEnergy = 200;
    public int botReturnEnergy = 25;
    public int botMineCooldownTicks = 5;
    public int botDigCooldownTicks = 3;
    public int botMineEnergyCost = 4;
    public int botDigEnergyCost = 1;
    public int flattenBlocksPerPass = 4;
    /** Namespaced block ids bots may not break. The "bot_unbreakable"
     *  block tag has the same effect. */
    public List<String> botBlockBlacklist = new ArrayList<>();
    /** Check every bot block break against the player block break event so
     *  claim/protection mods can cancel it. */
    public boolean botsRespectClaims = true;

    // Charging pad and charging chest.
    public long chargingPadCapacity = 100_000L;
    public int chargingPadChargePerTick = 40;
    public long chargingChestCapacity = 200_000L;
    // Solar panel output per tier.
    public int solarRateMk1 = 1;
    public int solarRateMk2 = 4;
    public int solarRateMk3 = 16;
    public int solarRateMk4 = 64;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static MechConfig instance = new MechConfig();

    public static MechConfig get() {
        return instance;
    }

    /**
     * Reads elrirel.json from the config directory and always writes it back afterwards. That
     * fills in fields added since the file was written and rewrites a broken file as defaults.
     */
    public static void load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("elrirel.json");
        MechConfig loaded = new MechConfig();
        if (Files.exists(path)) {
            try {
                // Gson leaves fields missing from the JSON at their field initialiser values, but
                // an explicit null (for example on the blacklist) comes through as null.
                loaded = GSON.fromJson(Files.readString(path), MechConfig.class);
                // An empty file makes fromJson return null.
                if (loaded == null) {
                    loaded = new MechConfig();
                }
            } catch (Exception e) {
                ElriRel.LOGGER.error("Bad {} — using defaults", path.getFileName(), e);
                loaded = new MechConfig();
            }
        }
        // Values are clamped before the instance is published, so get() never hands out an
        // unclamped config.
        loaded.sanitize();
        instance = loaded;
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(instance));
        } catch (IOException e) {
            ElriRel.LOGGER.error("Could not write {}", path.getFileName(), e);
        }
    }

    /** Clamp values from hand-edited JSON to usable ranges and replace a
     *  missing blacklist with an empty one. */
    private void sanitize() {
        mechMaxHealth = Math.max(1.0D, mechMaxHealth);
        mechArmor = Math.max(0.0D, mechArmor);
        mechArmorToughness = Math.max(0.0D, mechArmorToughness);
        mechMoveSpeed = Math.max(0.05D, mechMoveSpeed);
        mechBaseEnergy = Math.max(1, mechBaseEnergy);
        energyDrainMultiplier = Math.max(0.0D, energyDrainMultiplier);
        botMaxHealth = Math.max(1.0D, botMaxHealth);
        botMaxEnergy = Math.max(1, botMaxEnergy);
        // Clamped after botMaxEnergy. A return threshold above the maximum is lowered to the
        // maximum; for example 500 with a maximum of 200 becomes 200.
        botReturnEnergy = Math.max(0, Math.min(botReturnEnergy, botMaxEnergy));
        botMineCooldownTicks = Math.max(0, botMineCooldownTicks);
        botDigCooldownTicks = Math.max(0, botDigCooldownTicks);
        botMineEnergyCost = Math.max(0, botMineEnergyCost);
        botDigEnergyCost = Math.max(0, botDigEnergyCost);
        flattenBlocksPerPass = Math.max(1, flattenBlocksPerPass);
        if (botBlockBlacklist == null) {
            botBlockBlacklist = new ArrayList<>();
        }
        chargingPadCapacity = Math.max(1L, chargingPadCapacity);
        chargingPadChargePerTick = Math.max(1, chargingPadChargePerTick);
        chargingChestCapacity = Math.max(1L, chargingChestCapacity);
        solarRateMk1 = Math.max(1, solarRateMk1);
        solarRateMk2 = Math.max(1, solarRateMk2);
        solarRateMk3 = Math.max(1, solarRateMk3);
        solarRateMk4 = Math.max(1, solarRateMk4);
    }
}
