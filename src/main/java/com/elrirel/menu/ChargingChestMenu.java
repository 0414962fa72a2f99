/*
 * Opens a menu on a charging chest: its 96 slots as a 12 by 8 grid, with the player's 27 main
 * inventory slots and 9 hotbar slots below it. The server builds it on the chest block entity
 * itself, the client on a blank 96-slot container that the server's slot updates fill. Opening and
 * closing are reported to the container, which is how the chest counts its viewers and moves its
 * lid. Shift-click moves stacks between the chest slots 0–95 and the inventory slots 96–131.
 */
package com.elrirel.menu;

import com.elrirel.block.ChargingChestBlockEntity;
import com.elrirel.registry.ModMenus;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

/**
 * Charging chest menu: the chest's 96-slot grid above the player's
 * inventory and hotbar.
 */
public class ChargingChestMenu extends class_1703 {

    private static final int SIZE = ChargingChestBlockEntity.SIZE;
    private static final int COLUMNS = 12;

    private final class_1263 container;

    /** Client side: a plain menu type sends no open data, so the chest is stood in for. */
    public ChargingChestMenu(int id, class_1661 inventory) {
        // The blank container has the chest's size, so slot indices line up with the server's.
        this(id, inventory, new class_1277(SIZE));
    }

    public ChargingChestMenu(int id, class_1661 inventory, class_1263 container) {
        super(ModMenus.CHARGING_CHEST, id);
        this.container = container;
        // The chest counts this player as a viewer from here on, which opens the lid and plays the
        // sound. On the client the blank container ignores it.
        container.method_5435(inventory.field_7546);

        for (int row = 0; row < SIZE / COLUMNS; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                method_7621(new class_1735(container, col + row * COLUMNS, 8 + col * 18, 18 + row * 18));
            }
        }
        // The panel is wider than the inventory, so the inventory is centred under the screen's
        // label at x 34 and starts 12 pixels below its y of 163; the hotbar sits 58 pixels below
        // the first row.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                method_7621(new class_1735(inventory, col + row * 9 + 9, 35 + col * 18, 175 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            method_7621(new class_1735(inventory, col, 35 + col * 18, 233));
        }
    }

    /**
     * The very container the menu was built on; the chest compares it by identity to tell its own
     * viewers apart.
     */
    public class_1263 getContainer() { return container; }

    @Override
    public boolean method_7597(class_1657 player) {
        // The chest decides: it must still be in place and the player within 8 blocks.
        return container.method_5443(player);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = this.field_7761.get(index);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677();
        class_1799 copy = stack.method_7972();
        if (index < SIZE) {
            // Chest stacks go into the inventory, filling from the hotbar end.
            if (!method_7616(stack, SIZE, SIZE + 36, true)) return class_1799.field_8037;
        } else if (!method_7616(stack, 0, SIZE, false)) {
            return class_1799.field_8037;
        }
        if (stack.method_7960()) slot.method_7673(class_1799.field_8037);
        else slot.method_7668();
        return copy;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        // Matches the open call in the constructor, so the chest's viewer count drops again.
        container.method_5432(player);
    }
}
