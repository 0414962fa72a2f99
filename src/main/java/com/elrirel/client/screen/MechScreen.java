/*
 * Draws the mech's inventory screen and keeps it in step with the menu each frame. The background
 * pass paints the panel and a bevelled well under each slot for which method_7682 is true. The
 * render pass adds a faint glyph over each of the first MechEntity.MODULE_SLOTS slots for which
 * method_7681 is false, plus a notice when cargo is inactive and a fixed tooltip for those slots.
 * The panel height and every vertical position below the equipment area come from
 * getDisplayRows(), so the layout grows with the cargo bay. The pager button exists only when
 * there is more than one cargo page, and its label is rewritten every frame.
 */
package com.elrirel.client.screen;

import com.elrirel.entity.MechEntity;
import com.elrirel.menu.MechMenu;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;

/**
 * Drawn mech inventory screen: equipment slots with per-slot glyphs and tooltips, the energy
 * readout, the cargo bay and (if the bay has more than one page) the pager.
 */
@Environment(EnvType.CLIENT)
public class MechScreen extends class_465<MechMenu> {
    private static final int CYAN = 0xFF3DE8F0;
    private static final int GRAY = 0xFF8A9AA0;
    private static final int GHOST = 0x552A6A72;
    private static final int PANEL = 0xFF1A2026;
    private static final int PANEL_EDGE = 0xFF2E3A44;
    private static final int BEVEL_DARK = 0xFF0E1216;
    private static final int BEVEL_LIGHT = 0xFF39454F;
    private static final int SLOT_BG = 0xFF20282F;

    /** Glyph keyed by the slot's function (index), not the item — so empty reads correctly. */
    private static final String[] SLOT_HINTS = {"R", "L", "S", "G", "C", "H", "W", "B", "P"};
    /**
     * Parallel to SLOT_HINTS: both are indexed by slot index, so both need at least
     * MechEntity.MODULE_SLOTS entries.
     */
    private static final String[] SLOT_TOOLTIPS = {
            "Right arm - drill / quarry / blaster / fist / sprayer / saber / gatling",
            "Left arm - drill / quarry / blaster / fist / sprayer / saber / gatling",
            "Shoulder - missile pod / sentry drone",
            "Legs - jet thrusters",
            "Torso - cargo (module / vault / hold)",
            "Head - solar helmet",
            "Back - mech wings",
            "Battery - iron / gold / diamond / netherite",
            "Plating - iron / gold / diamond / netherite armor + trim"
    };

    /**
     * Stays null unless getCargoPages() was above 1 when method_25426 ran, so method_25394 checks
     * for null before touching it.
     */
    private class_4185 pageButton;

    public MechScreen(MechMenu menu, class_1661 inv, class_2561 title) {
        super(menu, inv, title);
        this.field_2792 = 176;
        // 153 pixels of fixed chrome plus one 18-pixel row per displayed cargo row, e.g. 3 rows
        // give 153 + 54 = 207.
        this.field_2779 = 153 + menu.getDisplayRows() * 18;
        this.field_25270 = -1000;
        this.field_25268 = -1000;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        if (this.field_2797.getCargoPages() > 1) {
            // The right edge lands at field_2792 - 8, the same 8-pixel margin as the energy
            // readout, and the top sits 2 pixels below the cargo rows.
            this.pageButton = this.method_37063(class_4185.method_46430(
                            class_2561.method_43470(this.pageLabel()), button -> {
                                if (this.field_22787 != null && this.field_22787.field_1761 != null) {
                                    // Pressing sends the menu's field_7763 with id 0 through
                                    // method_2900; there is no other id here, so the press carries
                                    // no page number.
                                    this.field_22787.field_1761.method_2900(this.field_2797.field_7763, 0);
                                }
                            })
                    .method_46434(this.field_2776 + this.field_2792 - 62, this.field_2800 + 55 + this.field_2797.getDisplayRows() * 18 + 2, 54, 12)
                    .method_46431());
        }
    }

    private String pageLabel() {
        // Cargo pages are zero-based in the menu, so page 0 of 3 reads "PAGE 1/3".
        return "PAGE " + (this.field_2797.getCargoPage() + 1) + "/" + this.field_2797.getCargoPages();
    }

    protected void method_2389(class_332 gui, float partialTicks, int mouseX, int mouseY) {
        int x = this.field_2776, y = this.field_2800, w = this.field_2792, h = this.field_2779;
        // Order matters: the edge rectangle is 1 pixel larger on every side and the panel is drawn
        // over it, leaving a 1-pixel border; the cyan line then caps the top row.
        gui.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, PANEL_EDGE);
        gui.method_25294(x, y, x + w, y + h, PANEL);
        gui.method_25294(x, y, x + w, y + 1, CYAN);

        for (class_1735 slot : this.field_2797.field_7761) {
            if (!slot.method_7682()) continue;
            int sx = x + slot.field_7873 - 1;
            int sy = y + slot.field_7872 - 1;
            // Dark fills the full 18x18 cell, light is offset by 1 so dark shows only on the top
            // and left, and the 16x16 fill leaves light on the right and bottom, giving a recessed
            // look.
            gui.method_25294(sx, sy, sx + 18, sy + 18, BEVEL_DARK);
            gui.method_25294(sx + 1, sy + 1, sx + 18, sy + 18, BEVEL_LIGHT);
            gui.method_25294(sx + 1, sy + 1, sx + 17, sy + 17, SLOT_BG);
        }
    }

    @Override
    public void method_25394(class_332 gui, int mouseX, int mouseY, float delta) {
        this.method_25420(gui);
        super.method_25394(gui, mouseX, mouseY, delta);
        // The label is set every frame so it follows page changes made by button presses without
        // rebuilding the widget.
        if (this.pageButton != null) this.pageButton.method_25355(class_2561.method_43470(this.pageLabel()));

        // Assumes the menu's first MODULE_SLOTS slots are the equipment slots in the same order as
        // SLOT_HINTS.
        for (int i = 0; i < MechEntity.MODULE_SLOTS; i++) {
            class_1735 slot = this.field_2797.field_7761.get(i);
            if (slot.method_7681()) continue;
            gui.method_25300(this.field_22793, SLOT_HINTS[i], this.field_2776 + slot.field_7873 + 8,
                    this.field_2800 + slot.field_7872 + 4, GHOST);
        }
        if (!this.field_2797.cargoActive()) {
            String hint = "No cargo bay - install a Cargo Module";
            // Placed halfway down the band that starts at 55 and spans getDisplayRows()*18, e.g. 3
            // rows give 55 + 27 - 4 = 78.
            gui.method_25300(this.field_22793, hint, this.field_2776 + this.field_2792 / 2,
                    this.field_2800 + 55 + this.field_2797.getDisplayRows() * 9 - 4, 0x88E8F0F0);
        }

        this.method_2380(gui, mouseX, mouseY);

        // The field_7874 bound keeps the SLOT_TOOLTIPS lookup in range; the tooltip also requires
        // method_34255().method_7960() to be true.
        if (this.field_2787 != null && !this.field_2787.method_7681() && this.field_2787.field_7874 < MechEntity.MODULE_SLOTS && this.field_2797.method_34255().method_7960()) {
            gui.method_51438(this.field_22793, class_2561.method_43470(SLOT_TOOLTIPS[this.field_2787.field_7874]), mouseX, mouseY);
        }
    }

    protected void method_2388(class_332 gui, int mouseX, int mouseY) {
        // Coordinates here have no field_2776/field_2800 added, unlike method_2389, so they are
        // relative to the panel corner.
        gui.method_51439(this.field_22793, this.field_22785, 8, 8, CYAN, false);
        MechEntity mech = this.field_2797.getMech();
        if (mech != null) {
            String energy = "EN " + mech.getEnergy() + "/" + mech.getMaxEnergy();
            // Right-aligned against the 8-pixel margin: with a 176-wide panel and a 50-pixel
            // string it starts at 118.
            gui.method_51433(this.field_22793, energy, this.field_2792 - 8 - this.field_22793.method_1727(energy), 8, GRAY, false);
        }
        if (this.field_2797.cargoActive()) {
            gui.method_51433(this.field_22793, "CARGO BAY", 8, 44, GRAY, false);
        }
        // Sits 5 pixels below the last cargo row, e.g. 55 + 54 + 5 = 114 for 3 rows.
        gui.method_51439(this.field_22793, this.field_29347, 8, 55 + this.field_2797.getDisplayRows() * 18 + 5, GRAY, false);
    }
}
