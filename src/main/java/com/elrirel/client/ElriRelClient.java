/*
 * Sets up everything the client needs once at startup: model layers, entity and block-entity
 * renderers, screens for each menu type, a receiver for terminal contents, a render layer for the
 * cable block, and an item-use hook that opens the manual. It then hands off to keybind, jet-boot
 * and HUD setup. The terminal receiver decodes its packet on the network side and applies the
 * result on the client thread, but only to the currently open terminal menu with the matching
 * container id.
 */
package com.elrirel.client;

import com.elrirel.client.hud.MechHud;
import com.elrirel.client.model.DroneModel;
import com.elrirel.client.model.MechBotModel;
import com.elrirel.client.model.MechModel;
import com.elrirel.client.render.ChargingChestRenderer;
import com.elrirel.client.render.DroneRenderer;
import com.elrirel.client.render.EnergyBoltRenderer;
import com.elrirel.client.render.MechBotRenderer;
import com.elrirel.client.render.MechRenderer;
import com.elrirel.client.screen.ChargingChestScreen;
import com.elrirel.client.screen.GauntletScreen;
import com.elrirel.client.screen.ManualScreen;
import com.elrirel.client.screen.MechScreen;
import com.elrirel.client.screen.TerminalScreen;
import com.elrirel.menu.TerminalMenu;
import com.elrirel.network.MechNetworking;
import com.elrirel.registry.ModBlockEntities;
import com.elrirel.registry.ModBlocks;
import com.elrirel.registry.ModEntities;
import com.elrirel.registry.ModItems;
import com.elrirel.registry.ModMenus;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1271;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_310;
import net.minecraft.class_3929;
import net.minecraft.class_5616;
import net.minecraft.class_953;

@Environment(EnvType.CLIENT)
public class ElriRelClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        EntityModelLayerRegistry.registerModelLayer(MechModel.LAYER, MechModel::createBodyLayer);
        EntityModelLayerRegistry.registerModelLayer(DroneModel.LAYER, DroneModel::createBodyLayer);
        EntityModelLayerRegistry.registerModelLayer(MechBotModel.LAYER, MechBotModel::createBodyLayer);

        EntityRendererRegistry.register(ModEntities.MECHBOT, MechBotRenderer::new);
        EntityRendererRegistry.register(ModEntities.MECH, MechRenderer::new);
        EntityRendererRegistry.register(ModEntities.ENERGY_BOLT, EnergyBoltRenderer::new);
        EntityRendererRegistry.register(ModEntities.DRONE, DroneRenderer::new);
        // The missile has no dedicated renderer class; it uses a generic class_953 instance built
        // from the context with 1.6f and true.
        EntityRendererRegistry.register(ModEntities.MISSILE, context -> new class_953<>(context, 1.6f, true));

        class_5616.method_32144(ModBlockEntities.CHARGING_CHEST, ChargingChestRenderer::new);

        class_3929.method_17542(ModMenus.MECH, MechScreen::new);
        class_3929.method_17542(ModMenus.GAUNTLET, GauntletScreen::new);
        class_3929.method_17542(ModMenus.TERMINAL, TerminalScreen::new);
        class_3929.method_17542(ModMenus.CHARGING_CHEST, ChargingChestScreen::new);

        // Packet layout is an int container id, a long energy value, an entry count, then per
        // entry a stack followed by its amount, so reads must follow exactly the order the sender
        // writes them.
        ClientPlayNetworking.registerGlobalReceiver(MechNetworking.TERMINAL_LIST, (client, handler, buf, sender) -> {
            int containerId = buf.readInt();
            long energy = buf.readLong();
            int count = buf.method_10816();
            List<class_1799> list = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                class_1799 stack = buf.method_10819();
                // The amount arrives as a separate number after each stack and overrides whatever
                // count the decoded stack carried.
                stack.method_7939(buf.method_10816());
                list.add(stack);
            }
            // Every read happens before scheduling, so the deferred task captures only decoded
            // values and never touches the buffer.
            client.execute(() -> {
                // With no player, for example after leaving a world, the update is simply dropped.
                if (client.field_1724 == null) return;
                var menu = client.field_1724.field_7512;
                // A list meant for a menu that has since closed or been replaced fails the
                // container id check and is discarded.
                if (menu instanceof TerminalMenu tm && tm.field_7763 == containerId) {
                    tm.clientList = list;
                    tm.clientEnergy = energy;
                }
            });
        });

        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.ENERGY_CABLE, class_1921.method_23581());

        // The callback runs for every item use, and only the field manual is handled here.
        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 held = player.method_5998(hand);
            if (held.method_31574(ModItems.FIELD_MANUAL)) {
                if (world.field_9236) {
                    class_310.method_1551().method_1507(new ManualScreen());
                }
                // The manual always returns the method_22427 result on both sides, while only the
                // side where field_9236 is set opens the screen.
                return class_1271.method_22427(held);
            }
            return class_1271.method_22430(held);
        });

        // MechKeybinds.init registers the key bindings and the per-tick handler that drives
        // lock-on and pilot input.
        MechKeybinds.init();
        JetBootsClient.init();
        MechHud.init();
    }
}
