// Stand-in for Fabric API's ServerPlayNetworking: server packet receivers by channel; send reaches the in-process client's receiver at once.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new LinkedHashMap<>();

    public static void registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        RECEIVERS.put(channel, handler);
    }

    /** Host-facing: the channels that have a server receiver, in registration order. */
    public static Set<class_2960> getGlobalReceivers() {
        return Collections.unmodifiableSet(RECEIVERS.keySet());
    }

    /** Runs the client's receiver for {@code channel} with a copy of the readable bytes. */
    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        ClientPlayNetworking.receive(player, channel, PacketByteBufs.copy(buf));
    }

    /** Runs the server receiver for a packet that {@code player}'s client sent; dropped when none is registered. */
    public static void receive(class_3222 player, class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (handler != null) {
            handler.receive(player.method_51469().method_8503(), player, player.field_13987, buf,
                    (replyChannel, reply) -> send(player, replyChannel, reply));
        }
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
    }
}
