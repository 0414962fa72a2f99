package net.minecraft;

import java.util.function.Consumer;

// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): a server player's connection. The
// game's own packets go to a hook the host wires to the client (default: dropped); the host also syncs
// an open menu through class_1703.Listener, and the mod's packets travel through ServerPlayNetworking.
public class class_3244 implements class_5629 {
    public Consumer<class_2596<?>> toClient = packet -> {};

    @Override
    public void method_14364(class_2596<?> packet) { toClient.accept(packet); }
}
