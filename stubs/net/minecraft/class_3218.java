package net.minecraft;

import java.util.HashSet;
import java.util.Set;

// Stand-in for Minecraft's ServerWorld (class_3218): the server's world, owned by its MinecraftServer.
public class class_3218 extends class_1937 {
    private final net.minecraft.server.MinecraftServer server;
    public final Set<Long> forcedChunks = new HashSet<>();
    /** The connected client's world, set by the host: block events reach it as the game's packet sends them. */
    public class_1937 clientWorld;

    public class_3218(net.minecraft.server.MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public net.minecraft.server.MinecraftServer method_8503() { return server; }

    @Override
    public void method_8427(class_2338 pos, class_2248 block, int type, int data) {
        super.method_8427(pos, block, type, data);
        if (clientWorld != null) clientWorld.method_8427(pos, block, type, data);
    }

    /** sendEntityStatus: the clients tracking the entity hear the byte, here its copy in the client world. */
    @Override
    public void method_8421(class_1297 entity, byte status) {
        class_1297 copy = clientWorld == null ? null : clientWorld.method_8469(entity.method_5628());
        if (copy != null) copy.method_5711(status);
    }

    public int method_14199(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles += count;
        return count;
    }

    /** Records which chunks are kept loaded; every chunk is loaded here anyway. */
    public boolean method_17988(int x, int z, boolean forced) {
        long key = class_1923.method_8331(x, z);
        return forced ? forcedChunks.add(key) : forcedChunks.remove(key);
    }
}
