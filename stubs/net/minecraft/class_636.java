package net.minecraft;

import java.util.function.BiConsumer;

// Stand-in for Minecraft's ClientPlayerInteractionManager (class_636): the client's requests to the
// server menu. There is no connection here, so each request goes to a hook the host wires to the
// server-side menu (default: dropped).
public class class_636 {
    /** Slot click as the screen sends it; quickMove is a shift-click. */
    public interface SlotClick {
        void click(int syncId, int slotId, int button, boolean quickMove);
    }

    /** (syncId, buttonId): the host routes it to the server menu's method_7604. */
    public BiConsumer<Integer, Integer> buttonClick = (syncId, id) -> {};
    public SlotClick slotClick = (syncId, slot, button, quickMove) -> {};

    /** clickButton */
    public void method_2900(int syncId, int buttonId) {
        buttonClick.accept(syncId, buttonId);
    }

    public void clickSlot(int syncId, int slotId, int button, boolean quickMove) {
        slotClick.click(syncId, slotId, button, quickMove);
    }
}
