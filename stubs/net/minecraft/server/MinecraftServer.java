package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1863;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

// Stand-in for Minecraft's MinecraftServer: one overworld, its players and the recipe manager; tasks
// handed to execute() run at once on the calling (tick) thread.
public class MinecraftServer {
    private final class_1863 recipes = new class_1863();
    public final class_3218 overworld = new class_3218(this);
    public final List<class_3222> players = new ArrayList<>();

    public class_1863 method_3772() { return recipes; }

    public void execute(Runnable task) { task.run(); }

    public void tick() { overworld.tick(); }
}
