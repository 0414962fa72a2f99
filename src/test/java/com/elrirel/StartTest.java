/*
 * Checks that starting the game runs the mod's entrypoints and registers exactly the expected
 * content. On the server side that means counts of elrirel entries in several registries, the
 * creative tab, the mech's default attributes, the packet receivers and the energy lookups. On the
 * client side it means screens for four menus, three key bindings, renderers, model layers and one
 * transfer handler. Both tests share the single game that TestGame builds, so every count reflects
 * one registration per JVM.
 */
package com.elrirel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import com.elrirel.registry.ModEntities;
import com.elrirel.registry.ModItems;
import com.elrirel.registry.ModMenus;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.launch.StandInLauncher;
import net.minecraft.class_1747;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_3917;
import net.minecraft.class_3929;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;
import team.reborn.energy.api.EnergyStorage;

class StartTest {
    /**
     * Counts only ids in the elrirel namespace, so vanilla entries never change the totals.
     */
    private static long modIds(Iterable<class_2960> ids) {
        long n = 0;
        for (class_2960 id : ids) if (id.getNamespace().equals("elrirel")) n++;
        return n;
    }

    @Test
    void mainEntrypointRegistersTheModsContent() {
        StandInLauncher game = TestGame.get();
        // Block items are the elrirel items that are class_1747 instances, and subtracting them
        // from all elrirel items must leave 39.
        long blockItems = class_7923.field_41178.ids().stream()
                .filter(id -> id.getNamespace().equals("elrirel") && class_7923.field_41178.get(id) instanceof class_1747).count();
        assertEquals(39, modIds(class_7923.field_41178.ids()) - blockItems);
        assertEquals(11, blockItems);
        assertEquals(11, modIds(class_7923.field_41175.ids()));
        for (class_2960 id : class_7923.field_41175.ids()) {
            class_2248 block = class_7923.field_41175.get(id);
            // Every elrirel block must report a non-null item.
            if (id.getNamespace().equals("elrirel")) assertNotNull(block.asItem(), id + " has a block item");
        }
        assertEquals(6, modIds(class_7923.field_41181.ids()));
        assertEquals(5, modIds(class_7923.field_41177.ids()));
        assertEquals(4, modIds(class_7923.field_41187.ids()));
        assertEquals(11, modIds(class_7923.field_41172.ids()));
        assertEquals(48, ModItems.TAB.getDisplayStacks().size());
        // The mech's default for attribute field_23716 must be 160.0, the same value
        // MechConfigTest expects as the mechMaxHealth default.
        assertEquals(160.0, class_5132.DEFAULTS.get(ModEntities.MECH).values().get(class_5134.field_23716));
        assertNotNull(class_5132.DEFAULTS.get(ModEntities.MECHBOT));
        // The server must accept exactly these three packet ids, so a missing or extra receiver
        // fails the set comparison.
        assertEquals(Set.of(ElriRel.id("module_action"), ElriRel.id("boots_thrust"), ElriRel.id("terminal_fill")),
                ServerPlayNetworking.getGlobalReceivers());
        assertEquals(6, EnergyStorage.SIDED.getBlockEntityTypes().size());
        assertEquals(3, EnergyStorage.ITEM.getItems().size());
        // Five ticks are run before checking that the config file has been written into the test
        // config directory.
        for (int i = 0; i < 5; i++) game.tick();
        assertTrue(Files.exists(Path.of("target/test-config/elrirel.json")));
    }

    @Test
    void clientAndReiEntrypointsRegisterScreensKeysRenderersAndTransfer() {
        StandInLauncher game = TestGame.get();
        for (class_3917<?> menu : List.of(ModMenus.MECH, ModMenus.GAUNTLET, ModMenus.TERMINAL, ModMenus.CHARGING_CHEST)) {
            assertTrue(class_3929.PROVIDERS.containsKey(menu), "screen for " + menu);
        }
        // Key bindings are compared in registration order, each as its name followed by the text
        // of its bound key.
        assertEquals(List.of("key.elrirel.dash V", "key.elrirel.cargo B", "key.elrirel.cycle_target R"),
                KeyBindingHelper.getKeyBindings().stream().map(k -> k.name + " " + k.method_16007().getString()).toList());
        assertEquals(5, EntityRendererRegistry.getFactories().size());
        assertEquals(3, EntityModelLayerRegistry.getLayers().size());
        // The client side registers exactly one packet receiver, for the terminal list.
        assertEquals(Set.of(ElriRel.id("terminal_list")), ClientPlayNetworking.getGlobalReceivers());
        // Exactly one transfer handler is expected from the REI entrypoint.
        assertEquals(1, game.transferHandlers.getHandlers().size());
    }
}
