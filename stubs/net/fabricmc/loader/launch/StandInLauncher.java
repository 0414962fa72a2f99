package net.fabricmc.loader.launch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.transfer.TransferHandlerRegistry;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1937;
import net.minecraft.class_2540;
import net.minecraft.class_2653;
import net.minecraft.class_3917;
import net.minecraft.class_3929;
import net.minecraft.class_437;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

// Stand-in for Fabric Loader's launcher: reads fabric.mod.json from the classpath, creates and calls each
// entrypoint (main, client, rei_client), starts the stand-in integrated server (one overworld, one player)
// and client, runs a few ticks of each and reports what the mod registered. Applies no mixins.
public final class StandInLauncher {
    private final JsonObject modJson;
    public final MinecraftServer server = new MinecraftServer();
    public class_3222 player;
    public class_310 client;
    public final TransferHandlerRegistry transferHandlers = new TransferHandlerRegistry();

    public StandInLauncher() {
        try (InputStream in = StandInLauncher.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("fabric.mod.json is not on the classpath");
            modJson = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Creates each entrypoint listed under the key and hands it to the call. */
    @SuppressWarnings("unchecked")
    public <T> void entrypoints(String key, Class<T> type, Consumer<T> call) {
        JsonObject all = modJson.getAsJsonObject("entrypoints");
        JsonArray list = all == null ? null : all.getAsJsonArray(key);
        if (list == null) return;
        for (JsonElement e : list) {
            try {
                call.accept((T) type.cast(Class.forName(e.getAsString()).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("Could not create entrypoint " + e.getAsString(), ex);
            }
        }
    }

    /** Runs the mod's server side: the main entrypoints, then a world with a player standing on stone. */
    public StandInLauncher startServer() {
        entrypoints("main", ModInitializer.class, ModInitializer::onInitialize);
        for (int x = -8; x <= 8; x++) for (int z = -8; z <= 8; z++) {
            server.overworld.method_8652(new class_2338(x, 63, z), class_2246.STONE.method_9564(), 2 | 16);
        }
        player = new class_3222(server.overworld, new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player"));
        player.method_5814(0.5, 64, 0.5);
        server.overworld.method_8649(player);
        server.players.add(player);
        return this;
    }

    /** Runs the client and REI entrypoints and starts the client with its own world and player. */
    public StandInLauncher startClient() {
        entrypoints("client", ClientModInitializer.class, ClientModInitializer::onInitializeClient);
        entrypoints("rei_client", REIClientPlugin.class, plugin -> plugin.registerTransferHandlers(transferHandlers));
        client = new class_310();
        ClientPlayNetworking.connect(player);
        client.field_1687 = new class_1937(true);
        server.overworld.clientWorld = client.field_1687;
        client.field_1724 = new class_746(client.field_1687, player.method_7334());
        client.field_1724.method_5814(0.5, 64, 0.5);
        client.field_1687.method_8649(client.field_1724);
        // A slot update packet sets the slot in the client's copy of the open menu, when the sync ids match.
        player.field_13987.toClient = packet -> {
            class_1703 menu = client.field_1724.field_7512;
            if (packet instanceof class_2653 update && menu != null && menu.field_7763 == update.syncId()) {
                menu.field_7761.get(update.slot()).method_7673(update.stack());
            }
        };
        // Menu clicks from the client's screens reach the server player's open menu, as the game's packets do.
        client.field_1761.buttonClick = (syncId, id) -> {
            class_1703 menu = player.field_7512;
            if (menu != null && menu.field_7763 == syncId && menu.method_7604(player, id)) menu.method_7623();
        };
        client.field_1761.slotClick = (syncId, slot, button, quickMove) -> {
            class_1703 menu = player.field_7512;
            if (menu != null && menu.field_7763 == syncId) {
                menu.onSlotClick(slot, button, quickMove, player);
                menu.method_7623();
            }
        };
        return this;
    }

    /** The game's open-screen packet: the client builds its copy of the server player's open menu, from the
     *  opening data for an extended type, and shows the screen registered for it. */
    public class_437 openClientScreen() {
        class_1703 open = player.field_7512;
        class_3917<?> type = open.getType();
        class_1661 inventory = client.field_1724.method_31548();
        class_1703 menu = type instanceof ExtendedScreenHandlerType<?> extended
                ? extended.create(open.field_7763, inventory, new class_2540(player.openingData.copy()))
                : type.create(open.field_7763, inventory);
        // The game's menu sync: the server menu's slot, property and cursor changes reach this copy, all of them first.
        open.setListener(new class_1703.Listener() {
            @Override
            public void onSlotUpdate(class_1703 handler, int slot, net.minecraft.class_1799 stack) { menu.field_7761.get(slot).method_7673(stack); }

            @Override
            public void onPropertyUpdate(class_1703 handler, int property, int value) { menu.setProperty(property, value); }

            @Override
            public void onCursorUpdate(class_1703 handler, net.minecraft.class_1799 stack) { menu.method_34254(stack); }
        });
        open.method_34252();
        return class_3929.open(type, menu, client, player.menuTitle);
    }

    /** One game tick: the server, then the client (firing the client tick event). */
    public void tick() {
        server.tick();
        if (client != null) {
            client.field_1687.tick();
            client.tick();
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        }
    }

    public static void main(String[] args) {
        StandInLauncher launcher = new StandInLauncher().startServer().startClient();
        for (int i = 0; i < 20; i++) launcher.tick();
        Registrations.print(launcher, System.out);
        System.out.println("config written to " + FabricLoader.getInstance().getConfigDir().resolve("elrirel.json").toAbsolutePath());
    }
}
