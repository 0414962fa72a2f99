/*
 * Opens a menu on a mech entity with nine hardpoint slots backed by the mech's module container, a
 * cargo area shown one page at a time, and the player's inventory. The cargo grid always has
 * displayRows rows (3–6), whatever the real cargo size. CargoView maps each display index onto the
 * flat cargo container using the current page, and CargoSlot disables display slots past the real
 * cargo. The page lives in a synced data property, so both sides map slots alike, and button 0
 * advances it. Shift-click relies on the slot order: 0–8 modules, 9 up to invStart cargo, then 27
 * inventory and 9 hotbar slots.
 */
package com.elrirel.menu;

import com.elrirel.entity.MechEntity;
import com.elrirel.item.ModuleItem;
import com.elrirel.registry.ModMenus;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_3915;

import org.jetbrains.annotations.Nullable;

/**
 * Mech menu: nine hardpoint slots over a paged cargo view, above the player's
 * inventory. Module slots write through to the mech's own module container.
 */
public class MechMenu extends class_1703 {

    @Nullable
    private final MechEntity mech;
    private final int displayRows;
    private final class_3915 cargoPage = class_3915.method_17403();

    /** Client side: resolve the mech from the entity id in the open data. */
    public MechMenu(int id, class_1661 inventory, class_2540 buf) {
        // If the id does not resolve to a mech, the menu is built with null, keeps its full slot
        // layout and reports itself invalid.
        this(id, inventory, inventory.field_7546.method_37908().method_8469(buf.readInt()) instanceof MechEntity found ? found : null);
    }

    public MechMenu(int id, class_1661 inventory, @Nullable MechEntity mech) {
        super(ModMenus.MECH, id);
        this.mech = mech;
        int rows = mech != null ? mech.getCargoRows() : 0;
        // Clamped so the view shows 3–6 rows: 2 cargo rows still show 3, and 8 rows show 6 per
        // page over two pages.
        this.displayRows = Math.min(6, Math.max(3, rows));
        // Registering the page as a data property keeps the client's page in step, which CargoView
        // and CargoSlot read on both sides.
        method_17362(cargoPage);

        // Without a mech, a throwaway 9-slot container keeps the slot count the same, so indices
        // still line up with the other side.
        class_1263 modules = mech != null ? mech.getModules() : new class_1277(MechEntity.MODULE_SLOTS);
        class_1263 cargo = new CargoView();

        for (int i = 0; i < MechEntity.MODULE_SLOTS; i++) {
            method_7621(new ModuleSlot(modules, i, 8 + i * 18, 23));
        }
        for (int row = 0; row < displayRows; row++) {
            for (int col = 0; col < 9; col++) {
                method_7621(new CargoSlot(cargo, col + row * 9, 8 + col * 18, 55 + row * 18));
            }
        }
        // The inventory starts 16 pixels below the last cargo row, and the hotbar sits 58 pixels
        // below that.
        int invY = 55 + displayRows * 18 + 16;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                method_7621(new class_1735(inventory, col + row * 9 + 9, 8 + col * 18, invY + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            method_7621(new class_1735(inventory, col, 8 + col * 18, invY + 58));
        }
    }

    @Nullable
    public MechEntity getMech() { return mech; }

    public int getDisplayRows() { return displayRows; }

    /** Whether shift-clicks may also fill the mech's cargo. */
    public boolean cargoActive() {
        return mech != null && mech.hasCargo();
    }

    public int getCargoPage() { return cargoPage.method_17407(); }

    public int getCargoPages() {
        if (mech == null) return 1;
        // For example, 8 cargo rows over 6 displayed gives ceil(1.33) = 2 pages; no mech or no
        // cargo gives 1.
        return Math.max(1, (int) Math.ceil((double) mech.getCargoRows() / displayRows));
    }

    private int cargoSlotsPerPage() { return displayRows * 9; }

    /**
     * The first player-inventory slot index: 9 hardpoints plus one page of cargo, so 3 displayed
     * rows give 36.
     */
    private int invStart() { return MechEntity.MODULE_SLOTS + cargoSlotsPerPage(); }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Button 0 cycles cargo pages.
        if (id == 0 && getCargoPages() > 1) {
            // Wraps back to page 0 after the last page, then broadcasts so the remapped cargo
            // contents reach the client.
            cargoPage.method_17404((cargoPage.method_17407() + 1) % getCargoPages());
            method_7623();
            return true;
        }
        return false;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // The distance is squared, so the mech must be alive and within 8 blocks.
        return mech != null && mech.method_5805() && player.method_5858(mech) < 64.0;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = this.field_7761.get(index);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677();
        class_1799 copy = stack.method_7972();
        int invStart = invStart();
        int hotbar = invStart + 27;
        int end = invStart + 36;
        if (index < invStart) {
            // Hardpoint and cargo stacks go into the inventory, filling from the hotbar end.
            if (!method_7616(stack, invStart, end, true)) return class_1799.field_8037;
        } else if (!method_7616(stack, 0, MechEntity.MODULE_SLOTS, false)
                && !(cargoActive() && method_7616(stack, MechEntity.MODULE_SLOTS, invStart, false))) {
            // Inventory stacks try the hardpoints first, then only the visible cargo page if
            // cargoActive. If both fail, the stack moves between the main inventory and the hotbar
            // instead.
            if (index < hotbar) {
                if (!method_7616(stack, hotbar, end, false)) return class_1799.field_8037;
            } else if (!method_7616(stack, invStart, hotbar, false)) {
                return class_1799.field_8037;
            }
        }
        if (stack.method_7960()) slot.method_7673(class_1799.field_8037);
        else slot.method_7668();
        return copy;
    }

    /** A hardpoint slot holds one module, accepted per slot by the mech. */
    private class ModuleSlot extends class_1735 {
        private final int hardpoint;

        ModuleSlot(class_1263 container, int index, int x, int y) {
            super(container, index, x, y);
            this.hardpoint = index;
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            // Each hardpoint asks the mech whether this module type fits that index; with no mech
            // nothing is accepted.
            return mech != null && stack.method_7909() instanceof ModuleItem module
                    && mech.acceptsInSlot(hardpoint, module.getType());
        }

        @Override
        public int method_7675() { return 1; }
    }

    /** A cargo slot, active only while its paged index lies within the mech's cargo rows. */
    private class CargoSlot extends class_1735 {
        private final int viewIndex;

        CargoSlot(class_1263 container, int index, int x, int y) {
            super(container, index, x, y);
            this.viewIndex = index;
        }

        @Override
        public boolean method_7682() {
            // Example: with 8 cargo rows shown 6 at a time on page 1, view slot 0 maps to 54 < 72
            // and is active, while view slot 18 maps to 72 and is not.
            return mech != null && getCargoPage() * cargoSlotsPerPage() + viewIndex < mech.getCargoRows() * 9;
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            // Inactive slots also refuse placement, so the unused tail of the last page stays
            // empty.
            return method_7682();
        }
    }

    /** Windows a page of the flat cargo container onto display slots [0, displayRows*9). */
    private class CargoView implements class_1263 {
        private class_1263 backing() {
            // With no mech, a zero-size container makes every mapped index out of range.
            return mech != null ? mech.getCargoContainer() : new class_1277(0);
        }

        /**
         * Recomputed on every call, so changing the page retargets all cargo slots at once.
         */
        private int map(int view) { return getCargoPage() * cargoSlotsPerPage() + view; }

        @Override
        public int method_5439() { return cargoSlotsPerPage(); }

        @Override
        public boolean method_5442() { return backing().method_5442(); }

        @Override
        public class_1799 method_5438(int view) {
            int i = map(view);
            class_1263 b = backing();
            // Out-of-range reads and removals yield EMPTY, and writes are dropped, so slots beyond
            // the real cargo hold nothing.
            return i < b.method_5439() ? b.method_5438(i) : class_1799.field_8037;
        }

        @Override
        public class_1799 method_5434(int view, int amount) {
            int i = map(view);
            class_1263 b = backing();
            return i < b.method_5439() ? b.method_5434(i, amount) : class_1799.field_8037;
        }

        @Override
        public class_1799 method_5441(int view) {
            int i = map(view);
            class_1263 b = backing();
            return i < b.method_5439() ? b.method_5441(i) : class_1799.field_8037;
        }

        @Override
        public void method_5447(int view, class_1799 stack) {
            int i = map(view);
            class_1263 b = backing();
            if (i < b.method_5439()) b.method_5447(i, stack);
        }

        @Override
        public void method_5431() { backing().method_5431(); }

        /**
         * The view owns no items; the menu's own validity check decides when to close, and closing
         * needs no cleanup.
         */
        @Override
        public boolean method_5443(class_1657 player) { return true; }

        @Override
        public void method_5448() {}
    }
}
