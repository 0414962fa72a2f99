// Stand-in for Fabric API's ClientPlayNetworking: client packet receivers by channel; send reaches the server's receiver at once, as the connected player.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new LinkedHashMap<>();
    private static class_3222 connection;

    public static void registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        RECEIVERS.put(channel, handler);
    }

    /** Host-facing: the channels that have a client receiver, in registration order. */
    public static Set<class_2960> getGlobalReceivers() {
        return Collections.unmodifiableSet(RECEIVERS.keySet());
    }

    /** Host-facing: the server player this client plays as; until set (or after null), sent packets are dropped. */
    public static void connect(@Nullable class_3222 player) {
        connection = player;
    }

    /** Runs the server's receiver for {@code channel} with a copy of the readable bytes. */
    public static void send(class_2960 channel, class_2540 buf) {
        if (connection != null) ServerPlayNetworking.receive(connection, channel, PacketByteBufs.copy(buf));
    }

    /** Runs the client receiver for a packet the server sent to {@code player}; dropped when none is registered. */
    public static void receive(class_3222 player, class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (handler != null) {
            handler.receive(class_310.method_1551(), null, buf,
                    (replyChannel, reply) -> ServerPlayNetworking.receive(player, replyChannel, PacketByteBufs.copy(reply)));
        }
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        /** {@code handler} stands for the game's client network handler, which the stand-in game lacks: always null. */
        void receive(class_310 client, Object handler, class_2540 buf, PacketSender responseSender);
    }
}
