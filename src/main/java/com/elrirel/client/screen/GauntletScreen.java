/*
 * Draws the gauntlet's container screen with the same flat-rectangle panel and slot frames as the
 * charging chest, sized 176×150. It treats the menu's first slot as the module bay. While that
 * slot is empty, a faint plus sits in it, and hovering it with nothing on the cursor shows a text
 * hint naming the arm modules. The custom labels replace the default ones, which the constructor
 * moves off-screen.
 */
package com.elrirel.client.screen;

import com.elrirel.menu.GauntletMenu;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

/**
 * Gauntlet GUI: module bay on top, player inventory below.
 */
@Environment(EnvType.CLIENT)
public class GauntletScreen extends class_465<GauntletMenu> {
    // same palette as the charging chest screen
    private static final int CYAN = 0xFF3DE8F0;
    private static final int GRAY = 0xFF8A9AA0;
    private static final int GHOST = 0x552A6A72; // empty-slot hint
    private static final int PANEL = 0xFF1A2026;
    private static final int PANEL_EDGE = 0xFF2E3A44;
    private static final int BEVEL_DARK = 0xFF0E1216;
    private static final int BEVEL_LIGHT = 0xFF39454F;
    private static final int SLOT_BG = 0xFF20282F;

    public GauntletScreen(GauntletMenu menu, class_1661 playerInventory, class_2561 title) {
        super(menu, playerInventory, title);
        this.field_2792 = 176;
        this.field_2779 = 150;
        this.field_25270 = -1000; // default labels hidden: drawn custom
        this.field_25268 = -1000;
    }

    @Override
    protected void method_2389(class_332 g, float partialTick, int mouseX, int mouseY) {
        int x = this.field_2776, y = this.field_2800;
        g.method_25294(x - 1, y - 1, x + this.field_2792 + 1, y + this.field_2779 + 1, PANEL_EDGE);
        g.method_25294(x, y, x + this.field_2792, y + this.field_2779, PANEL);
        g.method_25294(x, y, x + this.field_2792, y + 1, CYAN);

        for (class_1735 slot : this.field_2797.field_7761) {
            // This uses the same one-pixel offset as the chest screen, so each 18×18 frame
            // surrounds the slot's 16×16 item area.
            int sx = x + slot.field_7873 - 1, sy = y + slot.field_7872 - 1;
            g.method_25294(sx, sy, sx + 18, sy + 18, BEVEL_DARK);
            g.method_25294(sx + 1, sy + 1, sx + 18, sy + 18, BEVEL_LIGHT);
            g.method_25294(sx + 1, sy + 1, sx + 17, sy + 17, SLOT_BG);
        }
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        this.method_25420(g);
        super.method_25394(g, mouseX, mouseY, partialTick);
        // empty-slot hint inside the module bay
        class_1735 module = this.field_2797.field_7761.get(0);
        if (!module.method_7681()) {
            // The offsets of 8 and 4 center the plus horizontally, and roughly vertically, inside
            // the 16-pixel slot.
            g.method_25300(this.field_22793, "+", this.field_2776 + module.field_7873 + 8,
                    this.field_2800 + module.field_7872 + 4, GHOST);
        }
        this.method_2380(g, mouseX, mouseY);
        // hint tooltip over the empty module slot
        if (this.field_2787 != null && this.field_2787.field_7874 == 0
                && !this.field_2787.method_7681()
                && this.field_2797.method_34255().method_7960()) {
            // The hint needs a hovered slot with id 0 that is empty, and an empty cursor stack. It
            // therefore shows only when no item tooltip is drawn for that slot and no stack is
            // being carried.
            g.method_51438(this.field_22793, class_2561.method_43470(
                    "Arm module - drill / quarry / blaster / fist / sprayer"), mouseX, mouseY);
        }
    }

    @Override
    protected void method_2388(class_332 g, int mouseX, int mouseY) {
        g.method_51439(this.field_22793, this.field_22785, 8, 8, CYAN, false);
        g.method_25300(this.field_22793, "ARM MODULE", this.field_2792 / 2, 44, GRAY);
        g.method_51439(this.field_22793, this.field_29347, 8, 55, GRAY, false);
    }
}
