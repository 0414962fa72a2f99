package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): a server player's connection; it
// keeps the packets sent so the host (or a test) can read them.
public class class_3244 implements class_5629 {
    public final class_3222 player;
    public final List<class_2596<?>> sentPackets = new ArrayList<>();

    public class_3244(class_3222 player) {
        this.player = player;
    }

    @Override
    public void method_14364(class_2596<?> packet) { sentPackets.add(packet); }
}
