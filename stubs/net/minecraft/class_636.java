package net.minecraft;

import java.util.function.BiConsumer;

// Stand-in for Minecraft's ClientPlayerInteractionManager (class_636): the client's requests to the
// server menu. There is no connection here, so each request goes to a hook the host wires to the
// server-side menu (default: dropped); a slot click also runs on the client's own menu first.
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

    /** clickSlot: the click runs on the client's open menu too, as the game does, which moves its cursor stack. */
    public void clickSlot(int syncId, int slotId, int button, boolean quickMove) {
        class_746 player = class_310.method_1551().field_1724;
        if (player != null && player.field_7512 != null && player.field_7512.field_7763 == syncId) {
            player.field_7512.onSlotClick(slotId, button, quickMove, player);
        }
        slotClick.click(syncId, slotId, button, quickMove);
    }

    /** interactItem: the client's half of a right-click in the air (the server runs its own for the packet):
     *  Fabric's UseItemCallback, then the held item's use. */
    public class_1269 method_2919(class_1657 player, class_1268 hand) {
        class_1271<class_1799> callback = net.fabricmc.fabric.api.event.player.UseItemCallback.EVENT.invoker()
                .interact(player, player.method_37908(), hand);
        if (callback.getResult() != class_1269.field_5811) return callback.getResult();
        class_1799 stack = player.method_5998(hand);
        return stack.method_7960() ? class_1269.field_5811 : stack.method_7909().method_7836(player.method_37908(), player, hand).getResult();
    }
}
