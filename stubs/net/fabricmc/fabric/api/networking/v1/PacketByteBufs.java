// Stand-in for Fabric API's PacketByteBufs: new packet buffers, and the readable copy a receiver gets.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.class_2540;

public final class PacketByteBufs {
    public static class_2540 create() {
        return new class_2540(Unpooled.buffer());
    }

    /** A new buffer holding the readable bytes of {@code buf}; {@code buf} itself is left as it is. */
    public static class_2540 copy(ByteBuf buf) {
        return new class_2540(buf.copy());
    }
}
