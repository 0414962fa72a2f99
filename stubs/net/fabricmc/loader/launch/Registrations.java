/*
 * Each listing keeps only ids outside the minecraft namespace, through modIds, and prints their
 * count and entries to the given stream. Items leave out block items, and entity types show their
 * default attribute values when any were registered. The Fabric API lookups and server packet
 * receivers come next. Renderers, screens, key mappings, listener counts and transfer handlers
 * follow only when the launcher has a client.
 */
package net.fabricmc.loader.launch;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.minecraft.class_1299;
import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3929;
import net.minecraft.class_5132;
import net.minecraft.class_5616;
import net.minecraft.class_7923;
import team.reborn.energy.api.EnergyStorage;

// Stand-in for Fabric Loader's launcher, its listing part: what the mod registered, as the game's
// registries and Fabric API hold it after the entrypoints ran.
final class Registrations {
    private Registrations() {
    }

    static List<class_2960> modIds(class_2378<?> registry) {
        List<class_2960> ids = new ArrayList<>();
        for (class_2960 id : registry.ids()) if (!id.getNamespace().equals("minecraft")) ids.add(id);
        return ids;
    }

    static void print(StandInLauncher launcher, PrintStream out) {
        List<class_2960> items = modIds(class_7923.field_41178).stream()
                .filter(id -> !(class_7923.field_41178.get(id) instanceof class_1747)).collect(Collectors.toList());
        out.println("items (" + items.size() + ", besides the block items): " + items);
        out.println("blocks (" + modIds(class_7923.field_41175).size() + "): " + modIds(class_7923.field_41175).stream()
                .map(id -> id + (class_7923.field_41175.get(id).asItem() != null ? " [item]" : "")).collect(Collectors.toList()));
        out.println("block entity types (" + modIds(class_7923.field_41181).size() + "): " + modIds(class_7923.field_41181));
        List<String> entities = new ArrayList<>();
        for (class_2960 id : modIds(class_7923.field_41177)) {
            class_1299<?> type = class_7923.field_41177.get(id);
            class_5132 attrs = class_5132.DEFAULTS.get(type);
            entities.add(id + (attrs != null ? " " + attrs.values() : ""));
        }
        out.println("entity types (" + entities.size() + "): " + entities);
        out.println("menu types (" + modIds(class_7923.field_41187).size() + "): " + modIds(class_7923.field_41187));
        out.println("sound events (" + modIds(class_7923.field_41172).size() + "): " + modIds(class_7923.field_41172));
        for (class_2960 id : modIds(class_7923.field_44687)) {
            class_1761 tab = class_7923.field_44687.get(id);
            out.println("creative tab " + id + ": " + tab.getDisplayStacks().size() + " entries");
        }
        out.println("server packet receivers: " + ServerPlayNetworking.getGlobalReceivers());
        out.println("energy lookup (blocks): " + EnergyStorage.SIDED.getBlockEntityTypes().stream().map(class_7923.field_41181::method_10221).collect(Collectors.toList()));
        out.println("energy lookup (items): " + EnergyStorage.ITEM.getItems().stream().map(class_7923.field_41178::method_10221).collect(Collectors.toList()));
        out.println("item lookup (blocks): " + ItemStorage.SIDED.getBlockEntityTypes().stream().map(class_7923.field_41181::method_10221).collect(Collectors.toList()));
        if (launcher.client == null) return;
        out.println("model layers: " + EntityModelLayerRegistry.getLayers().keySet());
        out.println("entity renderers: " + EntityRendererRegistry.getFactories().keySet().stream().map(class_7923.field_41177::method_10221).collect(Collectors.toList()));
        out.println("block entity renderers: " + class_5616.FACTORIES.keySet().stream().map(class_7923.field_41181::method_10221).collect(Collectors.toList()));
        out.println("screens: " + class_3929.PROVIDERS.keySet().stream().map(class_7923.field_41187::method_10221).collect(Collectors.toList()));
        out.println("client packet receivers: " + ClientPlayNetworking.getGlobalReceivers());
        out.println("key mappings: " + KeyBindingHelper.getKeyBindings().stream()
                .map(k -> k.name + " " + k.method_16007().getString() + " in " + k.category).collect(Collectors.toList()));
        out.println("listeners: client tick " + ClientTickEvents.END_CLIENT_TICK.listenerCount() + ", HUD " + HudRenderCallback.EVENT.listenerCount()
                + ", world render " + WorldRenderEvents.AFTER_ENTITIES.listenerCount());
        out.println("transfer handlers: " + launcher.transferHandlers.getHandlers());
    }
}
