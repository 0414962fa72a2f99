/*
 * Draws a terminal screen whose main feature is an 8x3 grid over the menu's clientList, narrowed
 * by a search box and scrolled one row at a time. Every frame, method_25394 first rebuilds the
 * filtered index list and clamps scrollRow, and everything drawn or clicked afterwards goes
 * through that view. A click maps the mouse to a view index with listIndexAt, then to a clientList
 * index through filtered. It then sends an id through method_2900 that packs the index and a
 * one-item flag, or -1 when method_34255() is not empty. Keys and typed characters go to the
 * search box while it is focused. A vertical gauge shows clientEnergy against a fixed 20000
 * capacity, and hovering it shows the exact value.
 */
package com.elrirel.client.screen;

import com.elrirel.menu.TerminalMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_465;
import org.lwjgl.glfw.GLFW;

/**
 * Terminal screen: a searchable, scrollable 3-row grid over the bank list, the craft/output
 * slots, an energy gauge and the player inventory.
 */
@Environment(EnvType.CLIENT)
public class TerminalScreen extends class_465<TerminalMenu> {
    private static final int CYAN = 0xFF3DE8F0;
    private static final int GRAY = 0xFF8A9AA0;
    private static final int WHITE = 0xFFE8F0F0;
    private static final int PANEL = 0xFF1A2026;
    private static final int PANEL_EDGE = 0xFF2E3A44;
    private static final int BEVEL_DARK = 0xFF0E1216;
    private static final int BEVEL_LIGHT = 0xFF39454F;
    private static final int SLOT_BG = 0xFF20282F;
    private static final int CELL_HOVER = 0x403DE8F0;

    /**
     * Grid geometry shared by drawing, hit-testing and scroll limits; each cell is on an 18-pixel
     * pitch from (LIST_X, LIST_Y).
     */
    private static final int LIST_COLS = 8;
    private static final int LIST_ROWS = 3;
    private static final int LIST_X = 8;
    private static final int LIST_Y = 20;

    /**
     * Index of the first visible row in the filtered view, kept between 0 and maxScrollRow() by
     * every writer.
     */
    private int scrollRow;
    private class_342 searchBox;
    /** Filtered view over {@code clientList}: index -> bank-list index. */
    private final List<Integer> filtered = new ArrayList<>();

    public TerminalScreen(TerminalMenu menu, class_1661 inv, class_2561 title) {
        super(menu, inv, title);
        this.field_2792 = 176;
        this.field_2779 = 230;
        this.field_25270 = -1000;
        this.field_25268 = -1000;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // If method_25426 runs again on this instance, the typed query is carried into the new box
        // rather than lost.
        String previous = this.searchBox != null ? this.searchBox.method_1882() : "";
        // Right edge at field_2792 - 8; the darker frame in method_2389 spans -82 to -6 so it
        // surrounds this box.
        this.searchBox = new class_342(this.field_22793, this.field_2776 + this.field_2792 - 78, this.field_2800 + 6, 70, 10, class_2561.method_43470("search"));
        this.searchBox.method_1858(false);
        this.searchBox.method_1880(40);
        this.searchBox.method_1868(WHITE);
        this.searchBox.method_47404(class_2561.method_43470("search...").method_27694(style -> style.method_36139(0x556770)));
        this.searchBox.method_1852(previous);
        this.method_37063(this.searchBox);
    }

    private void refreshFilter() {
        this.filtered.clear();
        List<class_1799> list = this.field_2797.clientList;
        // Lowercasing with Locale.ROOT keeps matching independent of the user's locale; an empty
        // or all-space query keeps every entry.
        String query = this.searchBox != null ? this.searchBox.method_1882().trim().toLowerCase(Locale.ROOT) : "";
        for (int i = 0; i < list.size(); i++) {
            // A case-insensitive substring test on the display name, storing clientList indices in
            // list order.
            if (query.isEmpty() || list.get(i).method_7964().getString().toLowerCase(Locale.ROOT).contains(query)) this.filtered.add(i);
        }
        // The filtered list may have shrunk since the last frame, so the scroll row is clamped
        // again to avoid showing rows past the end.
        this.scrollRow = class_3532.method_15340(this.scrollRow, 0, this.maxScrollRow());
    }

    private int maxScrollRow() {
        // Ceiling division: 30 entries give (30 + 7) / 8 = 4 rows, so the maximum scroll is 1; 24
        // or fewer entries give 0.
        int totalRows = (this.filtered.size() + LIST_COLS - 1) / LIST_COLS;
        return Math.max(0, totalRows - LIST_ROWS);
    }

    protected void method_2389(class_332 gui, float partialTicks, int mouseX, int mouseY) {
        int x = this.field_2776, y = this.field_2800;
        gui.method_25294(x - 1, y - 1, x + this.field_2792 + 1, y + this.field_2779 + 1, PANEL_EDGE);
        gui.method_25294(x, y, x + this.field_2792, y + this.field_2779, PANEL);
        gui.method_25294(x, y, x + this.field_2792, y + 1, CYAN);

        // Search box field.
        gui.method_25294(x + this.field_2792 - 82, y + 4, x + this.field_2792 - 6, y + 16, BEVEL_DARK);
        gui.method_25294(x + this.field_2792 - 81, y + 5, x + this.field_2792 - 7, y + 15, 0xFF10161B);

        // List cells + scrollbar.
        for (int row = 0; row < LIST_ROWS; row++) {
            for (int col = 0; col < LIST_COLS; col++) {
                int cx = x + LIST_X + col * 18, cy = y + LIST_Y + row * 18;
                gui.method_25294(cx - 1, cy - 1, cx + 17, cy + 17, BEVEL_DARK);
                gui.method_25294(cx, cy, cx + 17, cy + 17, BEVEL_LIGHT);
                gui.method_25294(cx, cy, cx + 16, cy + 16, SLOT_BG);
            }
        }
        // The bar sits 4 pixels right of the grid, at LIST_X + 144 + 4 = 156, and is 52 pixels
        // tall.
        int barX = x + LIST_X + LIST_COLS * 18 + 4, barTop = y + LIST_Y, barHeight = LIST_ROWS * 18 - 2;
        gui.method_25294(barX, barTop, barX + 6, barTop + barHeight, BEVEL_DARK);
        int max = this.maxScrollRow();
        // The knob travels barHeight - 12 = 40 pixels; with scrollRow 1 of max 2 it sits 20 pixels
        // down. The max == 0 branch avoids division by zero.
        int knobY = max == 0 ? 0 : (barHeight - 12) * this.scrollRow / max;
        // The knob is 10 pixels tall, inset 1 pixel, so at full travel its bottom is at barTop +
        // 51, inside the bar.
        gui.method_25294(barX + 1, barTop + knobY + 1, barX + 5, barTop + knobY + 11, GRAY);

        // Slot backgrounds.
        for (class_1735 slot : this.field_2797.field_7761) {
            int sx = x + slot.field_7873 - 1, sy = y + slot.field_7872 - 1;
            gui.method_25294(sx, sy, sx + 18, sy + 18, BEVEL_DARK);
            gui.method_25294(sx + 1, sy + 1, sx + 18, sy + 18, BEVEL_LIGHT);
            gui.method_25294(sx + 1, sy + 1, sx + 17, sy + 17, SLOT_BG);
        }
        gui.method_51433(this.field_22793, "->", x + 96, y + 112, GRAY, false);

        // Energy gauge: recessed tank + rising fill, driven by the synced energy reading.
        int energyX = x + 152, energyY = y + 84, gaugeHeight = 54;
        gui.method_25294(energyX - 1, energyY - 1, energyX + 9, energyY + gaugeHeight + 1, BEVEL_DARK);
        gui.method_25294(energyX, energyY, energyX + 8, energyY + gaugeHeight, SLOT_BG);
        // Energy is read as a fraction of 20000 and clamped, so over-full or negative readings
        // still draw within the tank; the tooltip text repeats the same capacity.
        float fill = class_3532.method_15363(this.field_2797.clientEnergy / 20000.0F, 0f, 1f);
        // The fill area is the gauge height less a 1-pixel border top and bottom, e.g. 10000
        // energy gives 0.5 * 52 = 26 pixels.
        int fillPx = (int) ((gaugeHeight - 2) * fill);
        // The fill grows upward from the tank's bottom inner edge.
        gui.method_25294(energyX + 1, energyY + gaugeHeight - 1 - fillPx, energyX + 7, energyY + gaugeHeight - 1, CYAN);
    }

    @Override
    public void method_25394(class_332 gui, int mouseX, int mouseY, float delta) {
        this.method_25420(gui);
        // Rebuilt before anything else in the frame, so drawing, hover and the next click all use
        // the current query and a clamped scrollRow.
        this.refreshFilter();
        super.method_25394(gui, mouseX, mouseY, delta);
        List<class_1799> list = this.field_2797.clientList;

        for (int row = 0; row < LIST_ROWS; row++) {
            for (int col = 0; col < LIST_COLS; col++) {
                // The view index is counted from the top of the filtered view, not the screen,
                // e.g. scrollRow 2, row 1, col 3 gives 3 * 8 + 3 = 27.
                int viewIndex = (this.scrollRow + row) * LIST_COLS + col;
                if (viewIndex >= this.filtered.size()) continue;
                class_1799 stack = list.get(this.filtered.get(viewIndex));
                int cx = this.field_2776 + LIST_X + col * 18, cy = this.field_2800 + LIST_Y + row * 18;
                gui.method_51427(stack, cx, cy);
                // Counts of 1000 and above are truncated to whole thousands, so 1999 shows "1k"
                // and 25300 shows "25k".
                String count = stack.method_7947() >= 1000 ? (stack.method_7947() / 1000) + "k" : String.valueOf(stack.method_7947());
                gui.method_51448().method_22903();
                // A z offset of 200 inside this method_22903/method_22909 pair places the count
                // over the item just drawn.
                gui.method_51448().method_46416(0, 0, 200);
                // Right-aligned to the cell's edge at cx + 17.
                gui.method_51433(this.field_22793, count, cx + 17 - this.field_22793.method_1727(count), cy + 9, WHITE, true);
                gui.method_51448().method_22909();
                if (mouseX >= cx && mouseX < cx + 16 && mouseY >= cy && mouseY < cy + 16) gui.method_25294(cx, cy, cx + 16, cy + 16, CELL_HOVER);
            }
        }

        // No-power overlay over the list.
        if (this.field_2797.clientEnergy <= 0) {
            int lx = this.field_2776 + LIST_X, ly = this.field_2800 + LIST_Y;
            // The tinted veil covers the whole grid, and the message uses z 250 so it is placed
            // above the item counts at 200.
            gui.method_25294(lx - 1, ly - 1, lx + LIST_COLS * 18 - 1, ly + LIST_ROWS * 18 - 1, 0x90200A0A);
            gui.method_51448().method_22903();
            gui.method_51448().method_46416(0, 0, 250);
            gui.method_25300(this.field_22793, "NO POWER", lx + LIST_COLS * 18 / 2, ly + LIST_ROWS * 18 / 2 - 4, 0xFFFF4646);
            gui.method_51448().method_22909();
        }

        this.method_2380(gui, mouseX, mouseY);

        int hovered = this.listIndexAt(mouseX, mouseY);
        // The item tooltip appears only when method_34255().method_7960() is true, the same
        // condition the click handler tests first.
        if (hovered >= 0 && hovered < this.filtered.size() && this.field_2797.method_34255().method_7960()) {
            gui.method_51446(this.field_22793, list.get(this.filtered.get(hovered)), mouseX, mouseY);
        }

        // Energy gauge hover.
        int ex = this.field_2776 + 152, ey = this.field_2800 + 84;
        // The hover box matches the gauge frame drawn in method_2389, which is 1 pixel wider than
        // the tank on each side.
        if (mouseX >= ex - 1 && mouseX < ex + 9 && mouseY >= ey - 1 && mouseY < ey + 55) {
            gui.method_51438(this.field_22793, class_2561.method_43470(this.field_2797.clientEnergy + " / 20,000 E"), mouseX, mouseY);
        }
    }

    /**
     * Returns a view index, not a clientList index, or -1 outside the grid or on the line between
     * cells; the result can exceed filtered.size(), so callers must check it.
     */
    private int listIndexAt(double mouseX, double mouseY) {
        int localX = (int) mouseX - this.field_2776 - LIST_X, localY = (int) mouseY - this.field_2800 - LIST_Y;
        if (localX < 0 || localY < 0 || localX >= LIST_COLS * 18 || localY >= LIST_ROWS * 18) return -1;
        int col = localX / 18, row = localY / 18;
        // A remainder of 17 is the gutter between cells, e.g. localX 35 gives -1 while localX 37
        // gives column 2.
        if (localX % 18 > 16 || localY % 18 > 16) return -1;
        return (this.scrollRow + row) * LIST_COLS + col;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int viewIndex = this.listIndexAt(mouseX, mouseY);
        if (viewIndex >= 0 && this.field_22787 != null && this.field_22787.field_1761 != null) {
            // With a non-empty method_34255(), any click on the grid, even on an empty cell, sends
            // -1 and is consumed.
            if (!this.field_2797.method_34255().method_7960()) {
                this.field_22787.field_1761.method_2900(this.field_2797.field_7763, -1);
                return true;
            }
            if (viewIndex < this.filtered.size()) {
                int listIndex = this.filtered.get(viewIndex);
                boolean single = !this.method_25442(); // shift = full stack, plain = one item
                // Packs index and mode into one id: list index 5 sends 11 for one item or 10 for a
                // shift-click, so the receiver divides by 2 and reads the low bit.
                this.field_22787.field_1761.method_2900(this.field_2797.field_7763, listIndex * 2 + (single ? 1 : 0));
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    public boolean method_25401(double mouseX, double mouseY, double delta) {
        // Moves exactly one row per event whatever the delta's size; positive delta scrolls up.
        // Always returns true, so the event never reaches super.
        this.scrollRow = class_3532.method_15340(this.scrollRow - (int) Math.signum(delta), 0, this.maxScrollRow());
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // While the search box has focus it swallows every key except escape.
        if (this.searchBox.method_25370() && keyCode != GLFW.GLFW_KEY_ESCAPE) {
            this.searchBox.method_25404(keyCode, scanCode, modifiers);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Characters go only to the focused search box; its result is returned as-is, so an
        // ignored character is not passed to super.
        if (this.searchBox.method_25370()) return this.searchBox.method_25400(chr, modifiers);
        return super.method_25400(chr, modifiers);
    }

    protected void method_2388(class_332 gui, int mouseX, int mouseY) {
        gui.method_51439(this.field_22793, this.field_22785, 8, 8, CYAN, false);
        gui.method_51433(this.field_22793, "CRAFT", 26, 79, GRAY, false);
    }
}
