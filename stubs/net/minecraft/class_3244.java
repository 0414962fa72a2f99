package net.minecraft;

// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): a server player's connection. The
// game's own packets go nowhere here: the host syncs an open menu to the client through
// class_1703.Listener, and the mod's packets travel through ServerPlayNetworking.
public class class_3244 implements class_5629 {
    @Override
    public void method_14364(class_2596<?> packet) { }
}
