package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Minecraft's ScreenHandler (class_1703): a menu of slots with a cursor stack, synced data
// properties, shift-click moves and the game's slot click path (onSlotClick).
public abstract class class_1703 {
    public final class_2371<class_1735> field_7761 = class_2371.growable();
    public final int field_7763;
    private final class_3917<?> type;
    private final List<class_1799> trackedStacks = new ArrayList<>();
    private final List<class_3915> properties = new ArrayList<>();
    private final List<Integer> trackedProperties = new ArrayList<>();
    private class_1799 cursor = class_1799.field_8037;
    private class_1799 sentCursor = class_1799.field_8037;
    private int revision;
    private Listener listener;

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    public class_3917<?> getType() { return type; }

    /** Gets told of slot and property changes when method_7623 sends content updates. */
    public void setListener(Listener listener) { this.listener = listener; }

    public class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        trackedStacks.add(class_1799.field_8037);
        return slot;
    }

    public class_3915 method_17362(class_3915 property) {
        properties.add(property);
        trackedProperties.add(property.method_17407());
        return property;
    }

    /** Sets a data property, as the client does with a value the server sent. */
    public void setProperty(int id, int value) { properties.get(id).method_17404(value); }

    public class_1799 method_34255() { return cursor; }

    public void method_34254(class_1799 stack) { cursor = stack; }

    /** setPreviousTrackedSlot: records a stack as already sent. */
    public void method_34245(int slot, class_1799 stack) { trackedStacks.set(slot, stack.method_7972()); }

    public int method_37422() {
        revision = revision + 1 & 32767;
        return revision;
    }

    /** sendContentUpdates: reports slots, properties and the cursor stack that changed since they were last sent. */
    public void method_7623() {
        for (int i = 0; i < field_7761.size(); i++) {
            class_1799 stack = field_7761.get(i).method_7677();
            class_1799 sent = trackedStacks.get(i);
            if (sent != null && unchanged(stack, sent)) continue;
            trackedStacks.set(i, stack.method_7972());
            if (listener != null) listener.onSlotUpdate(this, i, stack.method_7972());
        }
        for (int i = 0; i < properties.size(); i++) {
            int value = properties.get(i).method_17407();
            if (value == trackedProperties.get(i)) continue;
            trackedProperties.set(i, value);
            if (listener != null) listener.onPropertyUpdate(this, i, value);
        }
        if (unchanged(cursor, sentCursor)) return;
        sentCursor = cursor.method_7972();
        if (listener != null) listener.onCursorUpdate(this, cursor.method_7972());
    }

    /** Same count, same item and NBT: nothing to send. */
    private static boolean unchanged(class_1799 stack, class_1799 sent) {
        return stack.method_7947() == sent.method_7947() && class_1799.method_31577(stack, sent);
    }

    /** syncState: sends every slot and property, as the game does when the menu opens. */
    public void method_34252() {
        for (int i = 0; i < field_7761.size(); i++) trackedStacks.set(i, null);
        for (int i = 0; i < properties.size(); i++) trackedProperties.set(i, Integer.MIN_VALUE);
        method_7623();
    }

    /** onContentChanged */
    public void method_7609(class_1263 inventory) { method_7623(); }

    /** canUse */
    public abstract boolean method_7597(class_1657 player);

    /** onButtonClick */
    public boolean method_7604(class_1657 player, int id) { return false; }

    /** quickMove: moves nothing unless a menu says where its stacks go. */
    public class_1799 method_7601(class_1657 player, int slot) { return class_1799.field_8037; }

    /** onClosed: the cursor stack goes back to the player. */
    public void method_7595(class_1657 player) {
        give(player, cursor);
        cursor = class_1799.field_8037;
    }

    /** dropInventory: hands every stack of the inventory to the player. */
    public void method_7607(class_1657 player, class_1263 inventory) {
        for (int i = 0; i < inventory.method_5439(); i++) give(player, inventory.method_5441(i));
    }

    /** Into the player's inventory, or dropped at their feet when it does not fit. */
    private static void give(class_1657 player, class_1799 stack) {
        if (!stack.method_7960() && !player.method_31548().method_7394(stack)) player.method_7328(stack, false);
    }

    /**
     * insertItem (moveItemStackTo): moves the stack into slots [start, end), first merging into
     * stacks of the same item, then into the first empty slot that accepts it; fromLast walks the
     * range backwards. True when anything moved.
     */
    public boolean method_7616(class_1799 stack, int start, int end, boolean fromLast) {
        boolean moved = false;
        for (int n = 0; n < end - start && !stack.method_7960() && stack.method_7914() > 1; n++) {
            class_1735 slot = field_7761.get(fromLast ? end - 1 - n : start + n);
            class_1799 held = slot.method_7677();
            if (held.method_7960() || !class_1799.method_31577(held, stack)) continue;
            int count = Math.min(stack.method_7947(), slot.maxCountFor(held) - held.method_7947());
            if (count <= 0) continue;
            held.method_7933(count);
            stack.method_7934(count);
            slot.method_7668();
            moved = true;
        }
        for (int n = 0; n < end - start && !stack.method_7960(); n++) {
            class_1735 slot = field_7761.get(fromLast ? end - 1 - n : start + n);
            if (slot.method_7681() || !slot.method_7680(stack)) continue;
            slot.method_7673(stack.method_7971(slot.maxCountFor(stack)));
            moved = true;
            break;
        }
        return moved;
    }

    /**
     * The game's click on a slot: a shift-click runs quickMove until it stops moving; otherwise the
     * item in the slot may take the click (method_31566), else the cursor picks up, places, merges
     * or swaps. button 0 is a left click, 1 a right click.
     */
    public void onSlotClick(int slotIndex, int button, boolean quickMove, class_1657 player) {
        class_1735 slot = field_7761.get(slotIndex);
        if (quickMove) {
            class_1799 moved = method_7601(player, slotIndex);
            while (!moved.method_7960() && moved.method_7909() == slot.method_7677().method_7909()) {
                moved = method_7601(player, slotIndex);
            }
            return;
        }
        class_5536 click = button == 0 ? class_5536.LEFT : class_5536.field_27014;
        class_1799 held = slot.method_7677();
        class_5630 cursorReference = stack -> {
            cursor = stack;
            return true;
        };
        if (!held.method_7960()
                && held.method_7909().method_31566(held, cursor, slot, click, player, cursorReference)) {
            return;
        }
        boolean left = click == class_5536.LEFT;
        if (cursor.method_7960()) {
            if (held.method_7960()) return;
            // A right click picks up half, rounded up.
            class_1799 taken = slot.takeStack(left ? held.method_7947() : (held.method_7947() + 1) / 2);
            cursor = taken;
            slot.method_7667(player, taken);
        } else if (!slot.method_7680(cursor)) {
            return;
        } else if (held.method_7960()) {
            int count = Math.min(left ? cursor.method_7947() : 1, slot.maxCountFor(cursor));
            slot.method_7673(cursor.method_7971(count));
        } else if (class_1799.method_31577(held, cursor)) {
            int count = Math.min(left ? cursor.method_7947() : 1, slot.maxCountFor(held) - held.method_7947());
            if (count <= 0) return;
            held.method_7933(count);
            cursor.method_7934(count);
            slot.method_7668();
        } else if (cursor.method_7947() <= slot.maxCountFor(cursor)) {
            slot.method_7673(cursor);
            cursor = held;
        }
        if (cursor.method_7960()) cursor = class_1799.field_8037;
    }

    /** Host hook for what method_7623 reports. */
    public interface Listener {
        void onSlotUpdate(class_1703 handler, int slot, class_1799 stack);

        default void onPropertyUpdate(class_1703 handler, int property, int value) { }

        void onCursorUpdate(class_1703 handler, class_1799 stack);
    }
}
