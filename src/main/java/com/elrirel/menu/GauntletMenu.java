/*
 * Opens a one-slot menu for a gauntlet held in one hand, with the player's 27 main inventory slots
 * and 9 hotbar slots below it. The module container has no storage of its own. Its change hook
 * copies slot 0 into the held gauntlet through ServoGauntletItem.setModule, and the slot is seeded
 * from getModule when the menu opens. Shift-click moves stacks between slot 0 and inventory slots
 * 1–36. The menu stays valid only while the very same stack instance is still in that hand.
 */
package com.elrirel.menu;

import com.elrirel.item.ModuleItem;
import com.elrirel.item.ServoGauntletItem;
import com.elrirel.registry.ModMenus;

import net.minecraft.class_1268;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2540;

/**
 * The gauntlet's handheld inventory: a single arm-module slot above the
 * player's inventory and hotbar. Changes to the module slot are written
 * straight back to the held stack.
 */
public class GauntletMenu extends class_1703 {

    private final class_1268 hand;
    private final class_1799 gauntlet;
    private final class_1277 moduleSlot;

    public GauntletMenu(int id, class_1661 inventory, class_2540 buf) {
        // The client reads one boolean from the open data to pick the hand, so the side opening
        // the menu must write exactly that boolean first.
        this(id, inventory, buf.readBoolean() ? class_1268.field_5808 : class_1268.field_5810);
    }

    public GauntletMenu(int id, class_1661 inventory, class_1268 hand) {
        super(ModMenus.GAUNTLET, id);
        this.hand = hand;
        // The stack is kept by reference, so module writes land on the item actually in hand, and
        // the validity check can compare identity.
        this.gauntlet = inventory.field_7546.method_5998(hand);
        this.moduleSlot = new class_1277(1) {
            @Override
            public void method_5431() {
                super.method_5431();
                // Every change to the slot, including the seeding below, is copied straight into
                // the gauntlet.
                ServoGauntletItem.setModule(gauntlet, method_5438(0));
            }
        };
        // Seeding runs through the overridden hook above, so it also writes the same module back
        // once.
        moduleSlot.method_5447(0, ServoGauntletItem.getModule(gauntlet));
        method_7621(new class_1735(moduleSlot, 0, 80, 22) {
            @Override
            public boolean method_7680(class_1799 stack) {
                // Only arm-type modules fit, and the slot limit below caps it at a single item.
                return stack.method_7909() instanceof ModuleItem module && module.getType().isArm();
            }

            @Override
            public int method_7675() {
                return 1;
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 9–35 are the main grid, so row 0, column 0 maps to
                // index 9; positions step 18 pixels per slot.
                method_7621(new class_1735(inventory, col + row * 9 + 9, 8 + col * 18, 66 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            method_7621(new class_1735(inventory, col, 8 + col * 18, 124));
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // This is an identity check, so moving the stack out of the hand closes the menu even if
        // an equal gauntlet replaces it.
        return player.method_5998(hand) == gauntlet
                && gauntlet.method_7909() instanceof ServoGauntletItem;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = this.field_7761.get(index);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677();
        class_1799 copy = stack.method_7972();
        // Slot 0 empties into the inventory, filling from the end. Any inventory slot can only
        // move into slot 0.
        if (index == 0) {
            // Module slot -> the 36 inventory slots.
            if (!method_7616(stack, 1, 37, true)) return class_1799.field_8037;
        } else if (!method_7616(stack, 0, 1, false)) {
            return class_1799.field_8037;
        }
        // An emptied source slot is cleared, otherwise it is marked changed. The pre-move copy is
        // returned only when something actually moved.
        if (stack.method_7960()) slot.method_7673(class_1799.field_8037);
        else slot.method_7668();
        return copy;
    }
}
