/*
 * Draws the charging chest's container screen as flat colored rectangles rather than a background
 * texture: a bordered 230×256 panel with a cyan top line, then an inset square behind each slot of
 * the menu. Rendering runs the screen dimming, then the inherited container pass (which calls the
 * background and label hooks), then the hover tooltip, in that order. The default title labels are
 * pushed off-screen so that only the custom ones show.
 */
package com.elrirel.client.screen;

import com.elrirel.menu.ChargingChestMenu;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

/** Charging chest GUI: a tech-panel slot grid over the player inventory. */
@Environment(EnvType.CLIENT)
public class ChargingChestScreen extends class_465<ChargingChestMenu> {
    // shared ElriRel screen palette
    private static final int CYAN = 0xFF3DE8F0;
    private static final int GRAY = 0xFF8A9AA0;
    private static final int PANEL = 0xFF1A2026;
    private static final int PANEL_EDGE = 0xFF2E3A44;
    private static final int BEVEL_DARK = 0xFF0E1216;
    private static final int BEVEL_LIGHT = 0xFF39454F;
    private static final int SLOT_BG = 0xFF20282F;

    public ChargingChestScreen(ChargingChestMenu menu, class_1661 playerInventory, class_2561 title) {
        super(menu, playerInventory, title);
        this.field_2792 = 230;
        this.field_2779 = 256;
        this.field_25268 = -1000; // default labels hidden: drawn custom in the foreground pass
        this.field_25270 = -1000;
    }

    @Override
    protected void method_2389(class_332 g, float partialTick, int mouseX, int mouseY) {
        int x = this.field_2776, y = this.field_2800;
        g.method_25294(x - 1, y - 1, x + this.field_2792 + 1, y + this.field_2779 + 1, PANEL_EDGE);
        g.method_25294(x, y, x + this.field_2792, y + this.field_2779, PANEL);
        g.method_25294(x, y, x + this.field_2792, y + 1, CYAN);

        for (class_1735 slot : this.field_2797.field_7761) {
            // Slot coordinates mark the 16-pixel item area, so backing up one pixel gives an 18×18
            // frame: a slot at (8, 18) is framed from x+7 to x+25. The dark square, the light
            // square offset by one and the 16×16 fill together leave a dark top-left edge and a
            // light bottom-right edge.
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
        this.method_2380(g, mouseX, mouseY);
    }

    @Override
    protected void method_2388(class_332 g, int mouseX, int mouseY) {
        g.method_51439(this.field_22793, this.field_22785, 8, 6, CYAN, false);
        g.method_51439(this.field_22793, this.field_29347, 34, 163, GRAY, false);
    }
}
