/*
 * Shows a fixed, paged handbook with no menu behind it: a centered 240×190 panel, one page of
 * PAGES at a time, and two buttons that step back and forth. Initialization places the buttons and
 * sets which ones are active, and turnTo changes the page index and refreshes those states.
 * Rendering draws the panel, the page title, the body shrunk until it fits, and the page counter,
 * then lets the superclass draw the buttons. The body layout is coded twice, in render and in
 * bodyHeight, and the two must measure paragraphs the same way for the fitting to be right.
 */
package com.elrirel.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

/** The field manual: handbook pages, two buttons to flip. No inventory needed. */
@Environment(EnvType.CLIENT)
public class ManualScreen extends class_437 {
    /**
     * These are the panel size in GUI pixels; init, render and the fitting test all center and
     * size against them.
     */
    private static final int PANEL_W = 240;
    private static final int PANEL_H = 190;
    private static final int CYAN = 0xFF3DE8F0;
    private static final int WHITE = 0xFFE8F0F0;
    private static final int GRAY = 0xFF8A9AA0;
    /**
     * Colors are ARGB, as the fill and text calls take them. Only BG has an alpha byte below 0xFF,
     * so the panel is slightly see-through.
     */
    private static final int BG = 0xF0141B22;

    /**
     * One handbook page holds a title, drawn in cyan, and a body that render splits on newlines
     * into paragraphs, where a blank line becomes a small gap.
     */
    @Environment(EnvType.CLIENT)
    private record Page(String title, String body) {}

    /**
     * Page order is reading order. The counter and the button limits both use PAGES.length, so a
     * page added here is reachable with no other change. Text blocks strip the shared indentation,
     * so each body line starts flush.
     */
    private static final Page[] PAGES = {
        new Page("ELRIREL FIELD MANUAL", """
                Welcome, pilot.

                This manual covers building, outfitting and flying your mech suit - flip pages with the arrows below.

                1. Construction
                2. Hardpoints & modules
                3. Piloting
                4. Weapons & lock-on
                5. Energy
                6. Flight
                7. Batteries
                8. Mining arms
                9. Sentry drone
                10. MechBots
                11. Servo Gauntlet
                12. Power grid & Terminal"""),
        new Page("1. CONSTRUCTION", """
                Craft Mech Plating from iron (2x3), Servo Motors from iron + gold + redstone, and a Mech Core from a diamond ringed with redstone blocks and plating.

                Combine them into a MECH CHASSIS: plating on top, servo-core-servo in the middle, servo legs.

                Right-click the ground with the chassis to deploy your mech. Sneak + right-click it with a Wrench to pack it back up."""),
        new Page("2. HARDPOINTS", """
                Press B while piloting (or sneak + right-click the mech) to open the garage. Eight hardpoint slots:

                ARMS (x2): Drill / Blaster / Fist / Sprayer / Saber / Gatling
                SHOULDER: Missile Pod / Sentry Drone
                LEGS: Jet Thrusters
                TORSO: Cargo Module / Vault / Hold
                HEAD: Solar Helmet
                BACK: Mech Wings
                BATTERY: iron to netherite
                PLATING: iron to netherite - armor + color trim

                Shift-click a module to auto-install it."""),
        new Page("3. PILOTING", """
                Right-click with an empty hand to board. First person gives you the cockpit; F5 for third person.

                WASD - walk (climbs full blocks)
                SPACE - jump (higher with thrusters)
                V - thruster dash toward your movement keys: strafe-dash with A/D while keeping your eyes on the target
                SNEAK - eject

                Falls never hurt the mech; big drops ground-pound everything nearby."""),
        new Page("4. WEAPONS & LOCK-ON", """
                LEFT CLICK fires the right arm, RIGHT CLICK the left arm (hold to autofire). MIDDLE CLICK ripples a 3-missile salvo off the shoulder pod.

                The targeting computer auto-locks whatever is near your reticle - red bracket, name, range and hull readout. Press R to switch targets. While locked, blaster bolts and missiles HOME IN on the target.

                BEAM SABER: one huge arc slash (50 dmg), 10 s recharge.
                GATLING: hold fire to hose cheap unguided bolts."""),
        new Page("5. ENERGY", """
                The reactor stores 1000 E. Everything drains it: jumping, drilling, blasting, dashing, flying.

                Recharge options:
                - Redstone dust +25 / block +240 / Energy Cell +500 (right-click the mech)
                - CHARGING PAD: park the mech on it. Load the pad by hand or pipe power in with any Team Reborn Energy cable (Tech Reborn etc.)
                - SOLAR HELMET: slow trickle charge under open daytime sky"""),
        new Page("6. FLIGHT", """
                JET THRUSTERS (legs): higher jumps, +18% ground speed, and the V dash.

                MECH WINGS (back): true flight -
                - Hold SPACE in the air to climb
                - Hold W in the air to soar toward where you look
                - Wings also soften any fall

                Fit both for maximum mobility. Flying drains about 1 E per tick, so pack Energy Cells or a Solar Helmet."""),
        new Page("7. BATTERIES", """
                A battery in the BATTERY hardpoint raises capacity AND cuts every energy cost:

                IRON - 1000 E, 100% drain
                GOLD - 1600 E, 85% drain
                DIAMOND - 2400 E, 70% drain
                NETHERITE - 4000 E, 50% drain

                The drain discount applies to everything: weapons, mining, jumps, dashes and flight. Netherite literally doubles your range on the same charge."""),
        new Page("8. MINING ARMS", """
                DRILL ARM: chews a 3x3 face in front of the mech. Cheap, fast, perfect for tunneling.

                QUARRY DRILL: excavates a full 9x9 face per swing - strip-mines whole quarries in seconds, at a heavier energy cost per block.

                Both cost more energy for harder rock, refuse bedrock, and vacuum the drops into your Cargo Module.

                TEXTURE SPRAYER: mists the wall you aim at - stone bricks turn mossy or cracked, cobble goes mossy. Repeat coats for a proper ruin."""),
        new Page("9. SENTRY DRONE", """
                The Sentry Drone module (shoulder) deploys a hovering laser turret where you're looking.

                - 80 E to launch, 60 s redeploy cooldown
                - Guards a 16 block radius for 30 s
                - Lasers deal 4 damage per hit

                Drop one to cover your back while mining, or soften a camp before you walk in. The drone targets whatever threatens you or itself."""),
        new Page("10. MECHBOTS", """
                Knee-high workers that dock to a CHARGING CHEST (craft it, drop a bot nearby - it binds automatically and deposits its haul there).

                AXE UPGRADE: tree farm - feed it saplings, it plants a dense grid and fells whole trees, branches included.

                X-RAY UPGRADE: scans to bedrock for ore, digs right up to it (arm's reach only), flies home if stuck.

                FLATTENING UPGRADE: levels the area around the dock to one dirt plane just below the chest - trees felled, mountains bored to open sky, no drops. Load the chest with DIRT, check the particle fence, right-click the bot to confirm. Sneak-wrench resizes (8 to 32).

                Pick up: sneak + right-click (empty hand) - the bot, its upgrade and its bag land in your inventory.
                Sneak + Wrench: cycle the work radius."""),
        new Page("11. SERVO GAUNTLET", """
                Run one mech ARM MODULE by hand - no cockpit required.

                SNEAK + RIGHT-CLICK opens the module bay to swap the arm module (or click a module onto the gauntlet in your inventory, bundle-style).

                Right-click to fire: drill cuts 3x3, quarry manages 5x5, blaster / fist / sprayer work like the mech's.

                Runs on a small 400 E cell - stand on a CHARGING PAD, or feed it to any Tech Reborn-style item charger (battery box, batpack)."""),
        new Page("12. POWER GRID & TERMINAL", """
                PHOTON ARRAYS (MK-I to MK-IV: 1 / 4 / 16 / 64 E/t) generate under open daytime sky - rain stops them.

                POWER CONDUITS carry energy to CAPACITOR BANKS (200k / 800k / 3.2M E), pads, chests and machines.

                The ACCESS TERMINAL shows everything in the inventories touching it: click pulls one item, SHIFT-CLICK pulls a stack, shift-click your items in to deposit. Its crafting grid RESTOCKS ITSELF from those inventories - feed it a little power by conduit."""),
        new Page("13. JET BOOTS", """
                Jetpack flight without the mech: craft JET BOOTS (diamond boots + jet thrusters + mech core + plating + servos + blaze rods) and upgrade them netherite at a smithing table.

                HOLD JUMP in the air to thrust - momentum flight, aim with your view. NETHERITE tier also HOVERS: hold sneak to feather a descent.

                Powered boots soft-land for a little charge, and armor like the boots they're built from. Recharge on a CHARGING PAD or any item charger.

                Diamond 40k E, netherite 100k E. An empty cell is just expensive footwear - watch the bar."""),
    };

    /**
     * This is a zero-based index into PAGES that starts at the first page, and turnTo keeps it in
     * range. As a field it keeps its value when init runs again on a resize.
     */
    private int page;
    /**
     * Both buttons are created in method_25426 and are null until then, so updateButtons may only
     * run after it.
     */
    private class_4185 prevButton;
    private class_4185 nextButton;

    public ManualScreen() {
        super(class_2561.method_43471("item.elrirel.field_manual"));
    }

    @Override
    protected void method_25426() {
        // Centers the panel in the screen; for a screen 427 wide, left is (427 - 240) / 2 = 93
        // with integer division.
        int left = (this.field_22789 - PANEL_W) / 2;
        int top = (this.field_22790 - PANEL_H) / 2;
        // Each button is 20×16 and sits 24 pixels above the panel's bottom edge. The left one is 8
        // pixels in from the left, and the right one is 28 in from the right, so its right edge is
        // also 8 in. The lambdas read this.page when clicked, not when built.
        this.prevButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43470("<"), b -> turnTo(this.page - 1))
                .method_46434(left + 8, top + PANEL_H - 24, 20, 16).method_46431());
        this.nextButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43470(">"), b -> turnTo(this.page + 1))
                .method_46434(left + PANEL_W - 28, top + PANEL_H - 24, 20, 16).method_46431());
        // Sets the enabled states for the current page, so that after a resize they still match a
        // page other than the first.
        updateButtons();
    }

    private void turnTo(int newPage) {
        // floorMod wraps in both directions, so with 13 pages -1 becomes 12 and 13 becomes 0.
        // Because updateButtons disables the arrows at either end, a click only ever moves one
        // step within range.
        this.page = Math.floorMod(newPage, PAGES.length);
        updateButtons();
    }

    private void updateButtons() {
        // Previous is active everywhere except on the first page, and next everywhere except on
        // the last. With a single page, both would be inactive.
        this.prevButton.field_22763 = this.page > 0;
        this.nextButton.field_22763 = this.page < PAGES.length - 1;
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        this.method_25420(g);
        // This repeats the centering from init, recomputed each frame from the current screen
        // size.
        int left = (this.field_22789 - PANEL_W) / 2;
        int top = (this.field_22790 - PANEL_H) / 2;
        g.method_25294(left, top, left + PANEL_W, top + PANEL_H, BG);
        g.method_25294(left, top, left + PANEL_W, top + 1, CYAN);
        // Cyan lines one pixel tall mark the panel's top and bottom edges.
        g.method_25294(left, top + PANEL_H - 1, left + PANEL_W, top + PANEL_H, CYAN);

        Page current = PAGES[this.page];
        g.method_25303(this.field_22793, current.title(), left + 10, top + 8, CYAN);

        int textY = top + 24;
        // A page too long for the panel is drawn smaller, and wrapped to the wider width that
        // gives, so that it ends above the page indicator.
        float scale = 1.0F;
        while (scale * bodyHeight(current.body(), (int) ((PANEL_W - 20) / scale)) > PANEL_H - 50) scale -= 0.05F;
        // Each pass of the loop above tries a scale 5% smaller. The wrap width grows as 220 /
        // scale, so the smaller text still fills the panel. The scaled height must fit the 140
        // pixels below the body's top at top+24, which ends above the counter at top+170. If a
        // body measured 160 at every width, 0.95 would give 152 and 0.90 would give 144, both too
        // tall, while 0.85 gives 136 and stops the loop.
        g.method_51448().method_22903();
        // Translating to the body's top-left corner, scaling, and translating back makes the scale
        // pivot on that corner. Text placed at unscaled coordinates therefore starts there and
        // shrinks toward it. The push before and the pop after the loop keep the scale off the
        // counter and the buttons.
        g.method_51448().method_46416(left + 10, textY, 0);
        g.method_51448().method_22905(scale, scale, 1.0F);
        g.method_51448().method_46416(-(left + 10), -textY, 0);
        // String.split drops trailing empty strings, so only blank lines between paragraphs
        // produce gaps, each adding 4 unscaled pixels.
        for (String paragraph : current.body().split("\n")) {
            if (paragraph.isEmpty()) {
                textY += 4;
                continue;
            }
            // Each paragraph wraps to the panel width minus 10 pixels of padding on each side, and
            // each wrapped line moves the text down 10 pixels (both before the scale above).
            for (class_5481 line : this.field_22793.method_1728(
                    class_2561.method_43470(paragraph), (int) ((PANEL_W - 20) / scale))) {
                g.method_35720(this.field_22793, line, left + 10, textY, WHITE);
                textY += 10;
            }
        }
        g.method_51448().method_22909();

        // The counter is one-based for display, so index 4 shows "5 / 13".
        String indicator = (this.page + 1) + " / " + PAGES.length;
        g.method_25300(this.field_22793, indicator, left + PANEL_W / 2, top + PANEL_H - 20, GRAY);
        // The superclass draws the buttons last, so they sit on top of the panel fill.
        super.method_25394(g, mouseX, mouseY, partialTick);
    }

    /** The height of a page body at full size, wrapped to the width, as render lays it out. */
    private int bodyHeight(String body, int width) {
        // This loop must match render's loop exactly, at 4 pixels per blank paragraph and 10 per
        // wrapped line. Otherwise the chosen scale would leave the body overflowing or smaller
        // than it needs to be. For example, "A\n\nB\n\nC" with each letter fitting on one line
        // measures 10 + 4 + 10 + 4 + 10 = 38.
        int height = 0;
        for (String paragraph : body.split("\n")) {
            height += paragraph.isEmpty() ? 4 : 10 * this.field_22793.method_1728(class_2561.method_43470(paragraph), width).size();
        }
        return height;
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps a single-player game running while the manual is open.
        return false;
    }
}
