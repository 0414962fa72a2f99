package net.minecraft;

// Stand-in for Minecraft's ScreenHandlerSlotUpdateS2CPacket (class_2653): one slot's new stack in an open menu.
// It keeps its own copy of the stack, as the game's packet does, so the client never holds the server's stack.
public record class_2653(int syncId, int revision, int slot, class_1799 stack) implements class_2596<Object> {
    public class_2653 {
        stack = stack.method_7972();
    }
}
