/*
 * Draws the HUD for a player riding a MechEntity: a cockpit layout for one camera perspective and
 * a lighter overlay for the others, plus world-space boxes around locked targets. init registers
 * the screen and world render callbacks. beginBoot starts a countdown that tickBoot advances once
 * per client tick, and the cockpit renderer reads bootTicks and bootFlashTicks to show a boot
 * animation and then a brief flash before the full readouts appear. Both layouts share the bar,
 * weapon-row, compass and lock-rack helpers, and they read recoil, missile cooldown and lock
 * targets from other client classes.
 */
package com.elrirel.client.hud;

import com.elrirel.client.CockpitSounds;
import com.elrirel.client.MechClientInput;
import com.elrirel.client.MechKeybinds;
import com.elrirel.client.MechLockOn;
import com.elrirel.entity.MechEntity;
import com.elrirel.registry.ModItems;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_761;

@Environment(EnvType.CLIENT)
public class MechHud {

    /**
     * Colours are ARGB with alpha in the top byte; DIM_CYAN and FAINT_CYAN keep CYAN's RGB and
     * only lower the alpha.
     */
    private static final int CYAN = 0xFF3DE8F0;
    private static final int DIM_CYAN = 0x903DE8F0;
    private static final int FAINT_CYAN = 0x403DE8F0;
    private static final int RED = 0xFFFF4646;
    private static final int ORANGE = 0xFFF0A03D;
    private static final int GREEN = 0xFF56D060;
    private static final int WHITE = 0xFFE8F0F0;
    private static final int GRAY = 0xFF8A9AA0;
    private static final int PANEL_BG = 0x8010161C;

    /**
     * Both durations count client ticks, since tickBoot decrements them once per call.
     */
    private static final int BOOT_DURATION = 50;
    private static final int BOOT_FLASH = 24;
    private static int bootTicks = 0;
    private static int bootFlashTicks = 0;
    /**
     * Starts at -1 so that stage 0 differs from it and gets its chirp on the first boot tick.
     */
    private static int lastBootStage = -1;

    /** Starts the cockpit boot sequence. */
    public static void beginBoot() {
        // Arms the countdown and clears any leftover flash, so a reboot during the flash starts
        // cleanly.
        bootTicks = BOOT_DURATION;
        bootFlashTicks = 0;
        lastBootStage = -1;
    }

    /** Advance the boot timer; call once per client tick. */
    public static void tickBoot(class_310 mc) {
        // Leaving the pilot seat cancels both the boot and the flash, so the cockpit shows the
        // full HUD at once if nothing calls beginBoot again.
        if (!MechClientInput.isPiloting()) {
            bootTicks = 0;
            bootFlashTicks = 0;
            return;
        }
        if (bootTicks > 0) {
            bootTicks--;
            // 3 boot stages: chirp as each subsystem comes online.
            int stage = (BOOT_DURATION - bootTicks) * 3 / BOOT_DURATION;
            if (stage != lastBootStage && stage < 3) {
                lastBootStage = stage;
                CockpitSounds.bootChirp(mc, stage);
            }
            // The tick that reaches zero hands over to the flash countdown, so the flash follows
            // the boot with no gap.
            if (bootTicks == 0) {
                bootFlashTicks = BOOT_FLASH;
                CockpitSounds.bootComplete(mc);
            }
        } else if (bootFlashTicks > 0) {
            bootFlashTicks--;
        }
    }

    public static void init() {
        // Each call adds another listener, so init should run only once.
        HudRenderCallback.EVENT.register(MechHud::render);
        // World-space lock bracket for every painted target.
        WorldRenderEvents.AFTER_ENTITIES.register(MechHud::renderLockBracket);
    }

    /** Renders a box around every painted target. */
    private static void renderLockBracket(WorldRenderContext context) {
        List<class_1309> targets = MechLockOn.getTargets();
        // There is nothing to draw without targets or a consumer provider to get the line buffer
        // from.
        if (targets.isEmpty() || context.consumers() == null) return;

        float delta = context.tickDelta();
        class_243 cam = context.camera().method_19326();
        class_4587 ms = context.matrixStack();
        // Pushing the matrix and translating by the negative camera position lets the boxes use
        // world coordinates. The pop at the end must match this push, or the stack is left
        // unbalanced.
        ms.method_22903();
        ms.method_22904(-cam.field_1352, -cam.field_1351, -cam.field_1350);

        class_4588 lines = context.consumers().getBuffer(class_1921.method_23594());
        for (int i = 0; i < targets.size(); i++) {
            class_1309 target = targets.get(i);
            // Each axis is interpolated by tickDelta from the target's stored field toward its
            // current coordinate, so the box tracks the rendered position between ticks.
            class_243 lerped = new class_243(
                    class_3532.method_16436(delta, target.field_6038, target.method_23317()),
                    class_3532.method_16436(delta, target.field_5971, target.method_23318()),
                    class_3532.method_16436(delta, target.field_5989, target.method_23321()));
            // The bounding box is shifted by (lerped minus current position) to move it to the
            // interpolated spot. It is then grown by 0.25 on every side so the outline sits clear
            // of the model.
            class_238 box = target.method_5829()
                    .method_997(lerped.method_1020(target.method_19538()))
                    .method_1014(0.25);
            // Sine output in -1..1 gives a pulse of 0.5..1.0, which only scales the green and blue
            // channels, so red stays at full strength.
            float pulse = 0.75f + 0.25f * class_3532.method_15374((target.field_6012 + delta) * 0.5f);
            // Index 0 is treated as the primary lock, matching LOCK-1 in the rack.
            if (i == 0) {
                // Primary: red, full outline.
                class_761.method_22982(ms, lines, box, 1.0f, 0.28f * pulse, 0.28f * pulse, 1.0f);
            } else {
                // Secondaries render orange.
                class_761.method_22982(ms, lines, box, 0.95f, 0.63f * pulse, 0.24f * pulse, 1.0f);
            }
        }
        ms.method_22909();
    }

    private static void render(class_332 ctx, float tickDelta) {
        class_310 mc = class_310.method_1551();
        // Draws only while the player exists and is riding a MechEntity; the pattern binding
        // supplies the mech to both layouts.
        if (mc.field_1724 == null || !(mc.field_1724.method_5854() instanceof MechEntity mech)) return;
        // This options flag suppresses the whole mech HUD when set.
        if (mc.field_1690.field_1842) return;
        if (mc.field_1690.method_31044().method_31034()) {
            renderCockpit(ctx, mc, mech);
        } else {
            renderThirdPerson(ctx, mc, mech);
        }
    }

    // ═══════════════════════════════════════════════════════════════
    //  Cockpit HUD (first person)
    // ═══════════════════════════════════════════════════════════════

    private static void renderCockpit(class_332 ctx, class_310 mc, MechEntity mech) {
        class_327 font = mc.field_1772;
        int w = ctx.method_51421();
        int h = ctx.method_51443();
        int cx = w / 2;
        int cy = h / 2;

        // boot runs from 0 toward 1 over the countdown; with 40 ticks left it is 1 - 40/50 = 0.2,
        // and it is 1.0 once the boot is over.
        float boot = bootTicks > 0 ? 1.0f - bootTicks / (float) BOOT_DURATION : 1.0f;
        boolean booting = bootTicks > 0;

        // ── Viewport frame: corner brackets ──
        int inset = 14;
        int arm = Math.min(40, w / 10);
        // The brackets reach full length at half boot. At boot 0.2 with w = 480, arm is min(40,
        // 48) * 0.4 = 16 px. At 1 px or less they are skipped.
        arm = (int) (arm * Math.min(1.0f, boot * 2.0f)); // brackets extend during boot
        if (arm > 1) {
            frame(ctx, inset, inset, arm, 1, 1);
            frame(ctx, w - inset, inset, arm, -1, 1);
            frame(ctx, inset, h - inset, arm, 1, -1);
            frame(ctx, w - inset, h - inset, arm, -1, -1);
        }

        // While booting, only the brackets and the boot screen are drawn; every readout below
        // waits for the countdown to finish.
        if (booting) {
            renderBootSequence(ctx, font, mech, w, h, cx, cy, inset, boot);
            return;
        }

        // ── Post-boot "ALL SYSTEMS NOMINAL" flash ──
        if (bootFlashTicks > 0 && (bootFlashTicks / 4) % 2 == 0) {
            String s = "ALL SYSTEMS NOMINAL";
            ctx.method_25303(font, s, cx - font.method_1727(s) / 2, cy + 44, GREEN);
        }

        // ── Hull-critical alarm: red edge vignette + pulse ──
        float hullNow = class_3532.method_15363(mech.method_6032() / mech.method_6063(), 0.0f, 1.0f);
        // Below 25% hull, a 7 px red band is painted along each edge. The side bands skip the
        // corners already covered by the top and bottom bands, so the alpha does not double there.
        if (hullNow < 0.25f) {
            // 0x38 ± 0x28 gives an alpha of 0x10..0x60, and the shift places it in the top byte
            // over a fixed red RGB.
            int pulseAlpha = (int) (0x38 + 0x28 * class_3532.method_15374((mech.field_6012 % 40) * 0.31f));
            int edge = (pulseAlpha << 24) | 0x00FF2020;
            int band = 7;
            ctx.method_25294(0, 0, w, band, edge);
            ctx.method_25294(0, h - band, w, h, edge);
            ctx.method_25294(0, band, band, h - band, edge);
            ctx.method_25294(w - band, band, w, h - band, edge);
        }

        // ── Crosshair: dot + 4 ticks, spreading with recoil ──
        int rx = (w - 1) / 2; // true pixel center of the HUD buffer
        int ry = (h - 1) / 2;
        // Recoil widens the gap by 2 px per unit. With a larger recoil of 3, spread is 12 and the
        // left tick covers rx-17 to rx-12.
        int spread = 6 + (Math.max(MechClientInput.rightRecoil, MechClientInput.leftRecoil) * 2);
        // These two calls form a 3x3 plus for the centre dot; the four calls after them are 5 px
        // ticks placed spread pixels out from the centre.
        ctx.method_25294(rx - 1, ry, rx + 2, ry + 1, CYAN);
        ctx.method_25294(rx, ry - 1, rx + 1, ry + 2, CYAN);
        ctx.method_25294(rx - spread - 5, ry, rx - spread, ry + 1, CYAN);
        ctx.method_25294(rx + 1 + spread, ry, rx + 6 + spread, ry + 1, CYAN);
        ctx.method_25294(rx, ry - spread - 5, rx + 1, ry - spread, CYAN);
        ctx.method_25294(rx, ry + 1 + spread, rx + 1, ry + 6 + spread, CYAN);

        // ── Compass: facing + degrees along the top edge ──
        float yaw = class_3532.method_15393(mc.field_1724.method_36454());
        String facing = headingLabel(yaw);
        String compass = String.format("%s %d deg", facing, (int) (yaw < 0 ? yaw + 360 : yaw));
        ctx.method_25303(font, compass, cx - font.method_1727(compass) / 2, inset + 4, CYAN);

        // ── Left column: energy vertical bar + readout ──
        int barH = 90;
        int barX = inset + 6;
        int barY = cy - barH / 2;
        // Casting first keeps the division fractional even when both values are integers.
        float energyFrac = (float) mech.getEnergy() / mech.getMaxEnergy();
        // The same 15% threshold sets the bar colour, the percentage colour and the blinking
        // warning, so changing one of them means changing all three.
        boolean lowPower = energyFrac < 0.15f;
        vBar(ctx, barX, barY, 6, barH, energyFrac, lowPower ? RED : CYAN);
        ctx.method_25303(font, "EN", barX - 2, barY - 12, GRAY);
        // The int cast truncates, so 0.999 shows as 99%.
        ctx.method_25303(font, (int)(energyFrac * 100) + "%", barX - 2, barY + barH + 4,
                lowPower ? RED : WHITE);
        // Dividing the mech's tick counter by 10 makes the warning blink: 10 ticks on, then 10
        // ticks off. The hull warning below uses 8.
        if (lowPower && mech.field_6012 / 10 % 2 == 0) {
            String s = "LOW POWER";
            ctx.method_25303(font, s, cx - font.method_1727(s) / 2, cy + 30, RED);
        }

        // ── Right column: armor vertical bar + readout ──
        int hullX = w - inset - 12;
        float hullFrac = class_3532.method_15363(mech.method_6032() / mech.method_6063(), 0.0f, 1.0f);
        vBar(ctx, hullX, barY, 6, barH, hullFrac, hullFrac > 0.3f ? GREEN : RED);
        ctx.method_25303(font, "AP", hullX - 2, barY - 12, GRAY);
        ctx.method_25303(font, (int)(hullFrac * 100) + "%", hullX - 8, barY + barH + 4, WHITE);
        if (hullFrac < 0.25f && mech.field_6012 / 8 % 2 == 0) {
            String s = "HULL CRITICAL";
            ctx.method_25303(font, s, cx - font.method_1727(s) / 2, cy + 42, RED);
        }

        // ── Bottom-left: velocity + altitude telemetry ──
        double speed = mech.method_18798().method_37267();
        // The speed value is per tick; multiplying by 20 converts it to a per-second figure at 20
        // ticks a second.
        double speedMps = speed * 20.0;
        ctx.method_25303(font, String.format("VEL %.1f m/s", speedMps),
                inset + 4, h - inset - 22, GRAY);
        ctx.method_25303(font, String.format("ALT %d", (int) mech.method_23318()),
                inset + 4, h - inset - 11, GRAY);

        // ── Bottom-right: weapon wing (L-CLK / R-CLK / M-CLK) ──
        int wx = w - inset - 100;
        int wy = h - inset - 45;
        weaponLine(ctx, font, wx, wy, "L-CLK", armName(mech.getRightArm()),
                mech.getRightArm() != MechEntity.ARM_NONE);
        weaponLine(ctx, font, wx, wy + 11, "R-CLK", armName(mech.getLeftArm()),
                mech.getLeftArm() != MechEntity.ARM_NONE);
        // The middle slot shows missiles first, then the drone, and falls back to an empty row
        // only when the mech has neither.
        if (mech.hasMissiles()) {
            // A cooldown of zero or less counts as ready, so the label switches the moment the
            // cooldown runs out.
            boolean ready = MechClientInput.missileCooldown() <= 0;
            ctx.method_25303(font, "M-CLK", wx, wy + 22, GRAY);
            ctx.method_25303(font, ready ? "MISSILES" : "RELOADING", wx + 38, wy + 22,
                    ready ? WHITE : 0xFFC08030);
        } else if (mech.hasDrone()) {
            ctx.method_25303(font, "M-CLK", wx, wy + 22, GRAY);
            ctx.method_25303(font, "SENTRY DRONE", wx + 38, wy + 22, WHITE);
        } else {
            weaponLine(ctx, font, wx, wy + 22, "M-CLK", "---", false);
        }

        // Control hints: dash only with thrusters, garage always.
        String extras = (mech.hasThrusters() ? "[" + key(MechKeybinds.dash) + "] DASH  " : "")
                + "[" + key(MechKeybinds.cargo) + "] GARAGE";
        ctx.method_25303(font, extras, wx, wy + 33, GRAY);

        // Lock-on rack.
        renderLockRack(ctx, font, mech, cx, cx + 40, inset + 18, inset + 16);
    }

    /** Multi-lock rack; the primary target gets a hull bar. */
    private static void renderLockRack(class_332 ctx, class_327 font, MechEntity mech,
                                        int cx, int px, int py, int scanY) {
        List<class_1309> targets = MechLockOn.getTargets();
        // With no locks, only the centred prompt is drawn, and the missile hint is skipped too.
        if (targets.isEmpty()) {
            String s = "NO TARGET  [" + key(MechKeybinds.cycleTarget) + "] LOCK";
            ctx.method_25303(font, s, cx - font.method_1727(s) / 2, scanY, 0x66E8F0F0);
            return;
        }

        class_1309 target = targets.get(0);
        double dist = target.method_5739(mech);
        // The panel grows by 11 px per extra target. With three targets its bottom edge is at
        // py+24+22 = py+46, which covers the rows at py+21 and py+32.
        ctx.method_25294(px - 3, py - 3, px + 108, py + 24 + (targets.size() - 1) * 11, PANEL_BG);
        ctx.method_25294(px - 3, py - 3, px + 108, py - 2, RED);
        ctx.method_25303(font, "LOCK-1 " + target.method_5477().getString(), px, py, RED);
        ctx.method_25303(font, String.format("%.0fm", dist), px + 82, py, WHITE);
        // The primary's hull bar is 100 px wide, so 40% health fills 40 px, and clamping keeps the
        // fill inside the track.
        float targetHp = class_3532.method_15363(target.method_6032() / target.method_6063(), 0.0f, 1.0f);
        ctx.method_25294(px, py + 12, px + 100, py + 17, 0xFF3A1010);
        ctx.method_25294(px, py + 12, px + (int) (100.0f * targetHp), py + 17, RED);

        for (int i = 1; i < targets.size(); i++) {
            class_1309 extra = targets.get(i);
            // Extra targets are numbered from LOCK-2 and placed 11 px apart, starting below the
            // primary's hull bar.
            ctx.method_25303(font, "LOCK-" + (i + 1) + " " + extra.method_5477().getString(),
                    px, py + 10 + i * 11, ORANGE);
            ctx.method_25303(font, String.format("%.0fm", extra.method_5739(mech)),
                    px + 82, py + 10 + i * 11, WHITE);
        }

        if (mech.hasMissiles()) {
            // Below the rack limit the hint invites another paint; at the limit it explains how to
            // clear the rack instead.
            String hint = targets.size() < MechLockOn.MAX_LOCKS
                    ? "[" + key(MechKeybinds.cycleTarget) + "] PAINT + (" + targets.size() + "/3)"
                    : "RACK FULL - HOLD " + key(MechKeybinds.cycleTarget) + " TO CLEAR";
            ctx.method_25303(font, hint, px, py + 13 + targets.size() * 11, 0x66E8F0F0);
        }
    }

    /** Boot sequence — bars sweep from 0, systems come online one by one. */
    private static void renderBootSequence(class_332 ctx, class_327 font, MechEntity mech,
                                            int w, int h, int cx, int cy, int inset, float boot) {
        // Side columns charge up like capacitors.
        int barH = 90;
        int barX = inset + 6;
        int barY = cy - barH / 2;
        // The 1.3 factor lets the sweep reach 1 at about 77% of the boot. Taking the minimum with
        // the real values means the bars rise from empty and stop at the mech's actual levels.
        float sweep = Math.min(1.0f, boot * 1.3f);
        float energyFrac = (float) mech.getEnergy() / mech.getMaxEnergy();
        float hullFrac = class_3532.method_15363(mech.method_6032() / mech.method_6063(), 0.0f, 1.0f);
        vBar(ctx, barX, barY, 6, barH, Math.min(sweep, energyFrac), CYAN);
        ctx.method_25303(font, "EN", barX - 2, barY - 12, GRAY);
        int hullX = w - inset - 12;
        vBar(ctx, hullX, barY, 6, barH, Math.min(sweep, hullFrac), GREEN);
        ctx.method_25303(font, "AP", hullX - 2, barY - 12, GRAY);

        // Status lines light up one at a time.
        String[] lines = {"REACTOR", "SENSORS", "WEAPONS"};
        String[] status = {"ONLINE", "ONLINE", "ARMED"};
        // With boot at 0.5 the stage is 1: REACTOR shows ONLINE, SENSORS shows blinking dots, and
        // WEAPONS is not drawn yet. Lines below the stage are done, the line at the stage is in
        // progress, and lines above it stay hidden.
        int stage = (int) (boot * 3.0f);
        int ty = cy + 24;
        for (int i = 0; i < 3; i++) {
            if (i <= stage) {
                boolean done = i < stage;
                ctx.method_25303(font, lines[i], cx - 52, ty + i * 11, GRAY);
                if (done) {
                    ctx.method_25303(font, status[i], cx + 18, ty + i * 11, GREEN);
                } else if ((bootTicks / 3) % 2 == 0) {
                    ctx.method_25303(font, "...", cx + 18, ty + i * 11, GRAY);
                }
            }
        }

        // Scanning center crosshair only near the end.
        if (boot > 0.8f && (bootTicks / 3) % 2 == 0) {
            int rx = (w - 1) / 2;
            int ry = (h - 1) / 2;
            ctx.method_25294(rx - 1, ry, rx + 2, ry + 1, DIM_CYAN);
            ctx.method_25294(rx, ry - 1, rx + 1, ry + 2, DIM_CYAN);
        }

        String header = "ELRIREL OS v7 — INITIALIZING";
        ctx.method_25303(font, header, cx - font.method_1727(header) / 2, inset + 4,
                bootTicks / 4 % 2 == 0 ? CYAN : DIM_CYAN);
    }

    /** Draws one L-shaped corner bracket; dx/dy are ±1 arm directions. */
    private static void frame(class_332 ctx, int x, int y, int arm, int dx, int dy) {
        // min/max make the rectangle valid for either direction. For the top-right corner (x =
        // w-14, dx = -1, arm 40), the horizontal arm spans w-54 to w-14, 1 px thick, and the
        // vertical arm comes from the second call.
        ctx.method_25294(Math.min(x, x + dx * arm), y, Math.max(x, x + dx * arm), y + dy, DIM_CYAN);
        ctx.method_25294(x, Math.min(y, y + dy * arm), x + dx, Math.max(y, y + dy * arm), DIM_CYAN);
    }

    /** Vertical bar: track + dim outline + fill from the bottom. */
    private static void vBar(class_332 ctx, int x, int y, int w, int h, float frac, int color) {
        // The outline is drawn 1 px larger on every side first, so the track painted next leaves
        // only a 1 px border showing.
        ctx.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, FAINT_CYAN); // faint outline
        ctx.method_25294(x, y, x + w, y + h, 0xB0101820);
        // The fill grows upward from the bottom edge: with h = 90 and frac 0.5 it covers y+45 to
        // y+90. Clamping keeps out-of-range fractions inside the track.
        int filled = (int) (h * class_3532.method_15363(frac, 0.0f, 1.0f));
        if (filled > 0) ctx.method_25294(x, y + h - filled, x + w, y + h, color);
    }

    private static void weaponLine(class_332 ctx, class_327 font, int x, int y,
                                    String button, String name, boolean installed) {
        ctx.method_25303(font, button, x, y, GRAY);
        // When installed is false, the name argument is ignored and a dim placeholder is drawn
        // instead.
        ctx.method_25303(font, installed ? name : "---", x + 38, y,
                installed ? WHITE : 0xFF3A4A50);
    }

    private static String armName(int armId) {
        // Any id not listed here, including ARM_NONE, falls through to the placeholder.
        return switch (armId) {
            case MechEntity.ARM_DRILL -> "DRILL";
            case MechEntity.ARM_BLASTER -> "BLASTER";
            case MechEntity.ARM_FIST -> "FIST";
            case MechEntity.ARM_QUARRY -> "QUARRY";
            case MechEntity.ARM_SPRAYER -> "SPRAYER";
            case MechEntity.ARM_SABER -> "SABER";
            case MechEntity.ARM_GATLING -> "GATLING";
            default -> "---";
        };
    }

    private static String headingLabel(float yaw) {
        // Each label covers a 45° sector centred on its direction, starting with S at 0°. For yaw
        // -90, round(-2) = -2 and floorMod gives 6, which is "E"; for yaw 100, round(2.22) = 2,
        // which is "W".
        int idx = Math.floorMod(Math.round(yaw / 45.0f), 8);
        String[] labels = {"S", "SW", "W", "NW", "N", "NE", "E", "SE"};
        return labels[idx];
    }

    // ═══════════════════════════════════════════════════════════════
    //  Third-person overlay
    // ═══════════════════════════════════════════════════════════════

    private static void renderThirdPerson(class_332 ctx, class_310 mc, MechEntity mech) {
        class_327 font = mc.field_1772;
        int w = ctx.method_51421();
        int h = ctx.method_51443();
        int cx = w / 2;
        int inset = 10;

        // ── Floating reticle slightly above screen center (world-space feel) ──
        int rx = (w - 1) / 2;
        // The reticle sits at two fifths of the screen height instead of the centre, and the
        // warning texts below are placed relative to ry.
        int ry = h * 2 / 5;
        int spread = 5 + (Math.max(MechClientInput.rightRecoil, MechClientInput.leftRecoil) * 2);
        ctx.method_25294(rx - 1, ry, rx + 2, ry + 1, CYAN);
        ctx.method_25294(rx, ry - 1, rx + 1, ry + 2, CYAN);
        // Each corner is a 3-pixel diagonal stepping outward. With spread 5, the top-left pixels
        // fall at (rx-5, ry-5), (rx-6, ry-6) and (rx-7, ry-7).
        for (int i = 0; i < 3; i++) {
            ctx.method_25294(rx - spread - i, ry - spread - i, rx - spread - i + 1, ry - spread - i + 1, DIM_CYAN);
            ctx.method_25294(rx + spread + i, ry - spread - i, rx + spread + i + 1, ry - spread - i + 1, DIM_CYAN);
            ctx.method_25294(rx - spread - i, ry + spread + i, rx - spread - i + 1, ry + spread + i + 1, DIM_CYAN);
            ctx.method_25294(rx + spread + i, ry + spread + i, rx + spread + i + 1, ry + spread + i + 1, DIM_CYAN);
        }

        // ── Top-left: armor + energy horizontal bars ──
        int px = inset + 4;
        int py = inset + 4;
        // The panel is drawn first so the bars and text land on top of it, and a 1 px cyan strip
        // marks its top edge.
        ctx.method_25294(px - 4, py - 4, px + 158, py + 30, PANEL_BG);
        ctx.method_25294(px - 4, py - 4, px + 158, py - 3, CYAN);

        float hullFrac = class_3532.method_15363(mech.method_6032() / mech.method_6063(), 0.0f, 1.0f);
        ctx.method_25303(font, "AP", px, py, GRAY);
        hBar(ctx, px + 20, py + 1, 100, 7, hullFrac, hullFrac > 0.3f ? GREEN : RED);
        ctx.method_25303(font, (int)(hullFrac * 100) + "%", px + 126, py, WHITE);

        float energyFrac = (float) mech.getEnergy() / mech.getMaxEnergy();
        ctx.method_25303(font, "EN", px, py + 12, GRAY);
        // A fraction of exactly 0.15 still counts as normal here, matching the cockpit's "< 0.15"
        // test.
        hBar(ctx, px + 20, py + 13, 100, 7, energyFrac, energyFrac > 0.15f ? CYAN : RED);
        ctx.method_25303(font, (int)(energyFrac * 100) + "%", px + 126, py + 12, WHITE);

        // ── Top-center: compass ──
        float yaw = class_3532.method_15393(mc.field_1724.method_36454());
        String compass = String.format("%s %d deg", headingLabel(yaw), (int) (yaw < 0 ? yaw + 360 : yaw));
        ctx.method_25303(font, compass, cx - font.method_1727(compass) / 2, inset + 2, CYAN);

        // Speed readout
        double speed = mech.method_18798().method_37267();
        double speedMps = speed * 20.0;
        ctx.method_25303(font, String.format("VEL %.1f m/s", speedMps), inset + 4, h - inset - 22,
                GRAY);

        ctx.method_25303(font, String.format("ALT %d", (int) mech.method_23318()), inset + 4, h - inset - 11,
                GRAY);

        // ── Bottom-right: weapon wing ──
        int wx = w - inset - 104;
        int wy = h - inset - 48;
        ctx.method_25294(wx - 4, wy - 4, wx + 104, wy + 48, PANEL_BG);
        ctx.method_25294(wx - 4, wy + 47, wx + 104, wy + 48, DIM_CYAN);
        weaponLine(ctx, font, wx, wy, "L-CLK", armName(mech.getRightArm()),
                mech.getRightArm() != MechEntity.ARM_NONE);
        weaponLine(ctx, font, wx, wy + 11, "R-CLK", armName(mech.getLeftArm()),
                mech.getLeftArm() != MechEntity.ARM_NONE);
        if (mech.hasMissiles()) {
            boolean ready = MechClientInput.missileCooldown() <= 0;
            ctx.method_25303(font, "M-CLK", wx, wy + 22, GRAY);
            ctx.method_25303(font, ready ? "MISSILES" : "RELOADING", wx + 38, wy + 22,
                    ready ? WHITE : 0xFFC08030);
        } else if (mech.hasDrone()) {
            ctx.method_25303(font, "M-CLK", wx, wy + 22, GRAY);
            ctx.method_25303(font, "SENTRY", wx + 38, wy + 22, WHITE);
        } else {
            weaponLine(ctx, font, wx, wy + 22, "M-CLK", "---", false);
        }

        // Dash / garage control hints; dash only with thrusters.
        String extras = (mech.hasThrusters() ? "[" + key(MechKeybinds.dash) + "] DASH  " : "")
                + "[" + key(MechKeybinds.cargo) + "] GARAGE";
        ctx.method_25303(font, extras, wx, wy + 35, GRAY);

        // Hull-critical tint (light overlay)
        if (hullFrac < 0.25f) {
            int pulseAlpha = (int) (0x38 + 0x28 * class_3532.method_15374((mech.field_6012 % 40) * 0.31f));
            int edge = (pulseAlpha << 24) | 0x00FF2020;
            int band = 6;
            ctx.method_25294(0, 0, w, band, edge);
            ctx.method_25294(0, h - band, w, h, edge);
            ctx.method_25294(0, band, band, h - band, edge);
            ctx.method_25294(w - band, band, w, h - band, edge);
            if (mech.field_6012 / 8 % 2 == 0) {
                String s = "HULL CRITICAL";
                ctx.method_25303(font, s, cx - font.method_1727(s) / 2, ry + 26, RED);
            }
        }
        if (energyFrac < 0.15f && mech.field_6012 / 10 % 2 == 0) {
            String s = "LOW POWER";
            ctx.method_25303(font, s, cx - font.method_1727(s) / 2, ry + 14, RED);
        }

        // Lock-on rack (same as cockpit, top-right).
        renderLockRack(ctx, font, mech, cx, w - inset - 112, inset + 20, inset + 14);
    }

    private static void hBar(class_332 ctx, int x, int y, int w, int h, float frac, int color) {
        ctx.method_25294(x, y, x + w, y + h, 0xB0101820);
        // Fills from the left edge, clamped like vBar, but without an outline.
        int filled = (int) (w * class_3532.method_15363(frac, 0.0f, 1.0f));
        if (filled > 0) ctx.method_25294(x, y, x + filled, y + h, color);
    }

    // Currently unused in HUD rendering.
    @SuppressWarnings("unused")
    private static void drawModuleIcon(class_332 ctx, int x, int y, class_1799 stack, boolean installed) {
        // An uninstalled module or an empty stack draws nothing.
        if (!installed || stack.method_7960()) return;
        ctx.method_51427(stack, x, y);
    }

    @SuppressWarnings("unused")
    private static class_1799 armStack(int armId) {
        // Each call builds a new stack for known arm ids; any other id returns the shared constant
        // instead.
        return switch (armId) {
            case MechEntity.ARM_DRILL -> new class_1799(ModItems.DRILL_ARM);
            case MechEntity.ARM_BLASTER -> new class_1799(ModItems.BLASTER_ARM);
            case MechEntity.ARM_FIST -> new class_1799(ModItems.POWER_FIST);
            case MechEntity.ARM_QUARRY -> new class_1799(ModItems.QUARRY_DRILL);
            case MechEntity.ARM_SPRAYER -> new class_1799(ModItems.TEXTURE_SPRAYER);
            case MechEntity.ARM_SABER -> new class_1799(ModItems.BEAM_SABER);
            case MechEntity.ARM_GATLING -> new class_1799(ModItems.GATLING_GUN);
            default -> class_1799.field_8037;
        };
    }

    private static String key(class_304 binding) {
        // Uses the binding's display text in upper case, so hints follow whatever keys the player
        // has bound.
        return binding.method_16007().getString().toUpperCase();
    }
}
