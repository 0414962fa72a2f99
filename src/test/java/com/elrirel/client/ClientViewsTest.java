/*
 * Drives the mod's client views headlessly through the shared Rig helpers (mount, ticks, tap, key,
 * sync, reset): it mounts mechs, advances ticks, then draws the HUD, handled screens, the manual,
 * entity and block renderers and the mech model onto recording surfaces and checks the recorded
 * text, fills, items and vertices. Each test sets its own state through mount or reset, and the
 * class resets once more after all tests so later classes start clean. HUD and screen checks read
 * text only after enough ticks have run, so order of ticks and draws matters.
 */
package com.elrirel.client;

import static com.elrirel.client.Rig.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.elrirel.block.ChargingChestBlockEntity;
import com.elrirel.client.model.MechModel;
import com.elrirel.client.screen.ChargingChestScreen;
import com.elrirel.client.screen.GauntletScreen;
import com.elrirel.client.screen.ManualScreen;
import com.elrirel.client.screen.MechScreen;
import com.elrirel.entity.MechBotEntity;
import com.elrirel.entity.MechEntity;
import com.elrirel.menu.MechMenu;
import com.elrirel.registry.ModBlockEntities;
import com.elrirel.registry.ModBlocks;
import com.elrirel.registry.ModEntities;
import com.elrirel.registry.ModItems;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.*;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * The entity and block-entity renderer factories come back untyped from their registries and are
 * cast here, which this suppression covers.
 */
@SuppressWarnings("unchecked")
class ClientViewsTest {
    @AfterAll
    static void leave() {
        reset();
    }

    /**
     * Builds a fresh 427 by 240 recording surface each call, so every check sees only what one HUD
     * pass drew with tick delta 0.
     */
    private static class_332 hud() {
        class_332 g = new class_332(427, 240);
        HudRenderCallback.EVENT.invoker().onHudRender(g, 0f);
        return g;
    }

    /**
     * Draws the screen once with the mouse at 0,0; labels that change after a click only show up
     * after such a draw.
     */
    private static class_332 render(class_437 screen) {
        class_332 g = new class_332(427, 240);
        screen.method_25394(g, 0, 0, 0f);
        return g;
    }

    /**
     * Casts every child to a button before matching, so it expects only buttons among the
     * children; it takes the first whose label starts with the prefix and throws if none does.
     */
    private static class_339 button(class_437 screen, String label) {
        return screen.children.stream().map(c -> (class_339) c).filter(b -> b.getMessage().getString().startsWith(label))
                .findFirst().orElseThrow();
    }

    private static class_339 press(class_437 screen, class_339 button) {
        // Clicks one pixel inside the button's top-left corner with the left mouse button, and
        // returns the button so its label or state can be read later.
        screen.method_25402(button.x + 1, button.y + 1, 0);
        return button;
    }

    private static void shiftClick(class_465<?> screen, int x, int y) {
        key(GLFW_KEY_LEFT_SHIFT, 1);
        // x and y are offsets from the container's origin fields, so slot positions are given
        // relative to the panel and not to the window.
        screen.method_25402(screen.field_2776 + x, screen.field_2800 + y, 0);
        // Shift is released right after the click so a later click in the same test is not also a
        // shift-click.
        key(GLFW_KEY_LEFT_SHIFT, 0);
    }

    @Test
    void hudDrawsBootCockpitPanelAndLockBrackets() {
        mount(ModItems.BLASTER_ARM, ModItems.DRILL_ARM, ModItems.MISSILE_POD, ModItems.JET_THRUSTERS);
        // After one tick the cockpit is still booting: the boot line and REACTOR show, but no 100%
        // reading yet.
        ticks(1);
        class_332 g = hud();
        assertTrue(g.hasText("ELRIREL OS v7 — INITIALIZING") && g.hasText("REACTOR") && !g.hasText("100%"));
        // 49 more ticks make 50 in all, after which the full readout replaces the boot text.
        ticks(49);
        g = hud();
        for (String s : List.of("ALL SYSTEMS NOMINAL", "EN", "50%", "AP", "100%", "S 0 deg", "VEL 0.0 m/s", "ALT 64",
                "BLASTER", "DRILL", "MISSILES", "[V] DASH  [B] GARAGE", "NO TARGET  [R] LOCK"))
            assertTrue(g.hasText(s), s);
        assertTrue(g.fills.contains(new class_332.Fill(20, 120, 26, 165, 0xFF3DE8F0)), "EN bar half full");
        assertTrue(g.fills.contains(new class_332.Fill(401, 75, 407, 165, 0xFF56D060)), "AP bar full");

        // Both bots stand ahead of the mount point; one R tap paints both, as LOCK-1 and LOCK-2
        // with two of three slots used.
        MechBotEntity first = bot(1250.5, 12.5), second = bot(1256.5, 12.5);
        ticks(1);
        tap(GLFW_KEY_R);
        g = hud();
        assertTrue(g.hasText("LOCK-1 " + first.method_5477().getString()) && g.hasText("LOCK-2 " + second.method_5477().getString()));
        assertTrue(g.hasText("[R] PAINT + (2/3)"));
        class_4184 camera = new class_4184();
        camera.method_19321(mc.field_1687, mc.field_1724, false, false, 0f);
        class_4597.class_4598 buffers = new class_4597.class_4598();
        class_4587 stack = new class_4587();
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContext(stack, 0f, camera, buffers));
        // The two locks draw 48 vertices, so the second lock's vertices start at index 24; the red
        // channel differs between them, 255 on the first and 242 on the second.
        assertEquals(48, buffers.drawn.size());
        assertEquals(List.of(255, 242), List.of(buffers.drawn.get(0).argb() >> 16 & 0xFF, buffers.drawn.get(24).argb() >> 16 & 0xFF));
        // A depth of 1 after the world pass means every push made while drawing the brackets was
        // popped.
        assertEquals(1, stack.depth());

        // In third person the HUD keeps a smaller panel with the weapon list but drops the boot
        // and status line.
        mc.field_1690.perspective = class_5498.THIRD_PERSON_BACK;
        g = hud();
        assertTrue(g.fills.contains(new class_332.Fill(10, 10, 172, 44, 0x8010161C)) && g.hasText("MISSILES"));
        assertFalse(g.hasText("ALL SYSTEMS NOMINAL"));
        // With this option set the HUD draws no fills at all.
        mc.field_1690.field_1842 = true;
        assertTrue(hud().fills.isEmpty());
    }

    @Test
    void warningsBelow15PercentPowerAnd25PercentHull() {
        mount();
        // Lets the 50-tick boot finish so the warnings are drawn on the full HUD.
        ticks(50);
        for (int i = 0; i < 2; i++) {
            // The first pass sits on the limits the test name gives (energy 150, hull 40); the
            // second pass goes one step under them (149 and 39.9), and only that pass must show
            // LOW POWER and HULL CRITICAL.
            server.setEnergy(150 - i);
            server.method_6033(40f - i * 0.1f);
            // The server values reach the client copy only through sync, so the HUD reads them
            // after this call.
            sync();
            client.field_6012 = 0;
            class_332 g = hud();
            assertEquals(i == 1, g.hasText("LOW POWER"));
            assertEquals(i == 1, g.hasText("HULL CRITICAL"));
        }
    }

    @Test
    void mechScreenShowsBayAndClicksReachTheServer() {
        mount();
        game.player.method_31548().method_5447(0, new class_1799(ModItems.BLASTER_ARM));
        tap(GLFW_KEY_B);
        ticks(1);
        MechScreen screen = assertInstanceOf(MechScreen.class, game.openClientScreen());
        for (String s : List.of("R", "L", "S", "G", "C", "H", "W", "B", "P", "EN 500/1000", "No cargo bay - install a Cargo Module"))
            assertTrue(render(screen).hasText(s), s);
        // Shift-clicking the blaster from the player's first hotbar slot installs it on the server
        // mech's right arm and leaves that slot empty.
        shiftClick(screen, 9, 184);
        assertEquals(MechEntity.ARM_BLASTER, server.getRightArm());
        assertTrue(game.player.method_31548().method_5438(0).method_7960());

        // With a cargo module the bay shows two pages, and the page button is found by its PAGE
        // 1/2 label.
        mount(ModItems.CARGO_HOLD);
        tap(GLFW_KEY_B);
        ticks(1);
        screen = assertInstanceOf(MechScreen.class, game.openClientScreen());
        assertTrue(render(screen).hasText("CARGO BAY"));
        class_339 page = press(screen, button(screen, "PAGE 1/2"));
        // The click reaches both the player's open menu and the screen's own handler, each now on
        // page index 1.
        assertEquals(1, ((MechMenu) game.player.field_7512).getCargoPage());
        assertEquals(1, screen.field_2797.getCargoPage());
        // The button label is rebuilt only when the screen draws, so it reads PAGE 2/2 after this
        // render.
        render(screen);
        assertEquals("PAGE 2/2", page.getMessage().getString());
    }

    @Test
    void gauntletAndChestScreensOpenForTheirMenus() {
        reset();
        game.player.method_5814(1246.5, 64, 2.5);
        // The item is put in both the server player's and the client player's hand, and the server
        // player sneaks before using it.
        game.player.setStackInHand(MAIN, new class_1799(ModItems.SERVO_GAUNTLET));
        mc.field_1724.setStackInHand(MAIN, new class_1799(ModItems.SERVO_GAUNTLET));
        game.player.sneaking = true;
        game.player.interactItem(MAIN);
        GauntletScreen gauntletScreen = assertInstanceOf(GauntletScreen.class, game.openClientScreen());
        assertTrue(render(gauntletScreen).hasText("ARM MODULE") && render(gauntletScreen).hasText("+"));
        game.player.closeHandledScreen();
        game.player.sneaking = false;
        // The hand is cleared so the chest click below opens the chest and does not use the
        // gauntlet again.
        game.player.setStackInHand(MAIN, class_1799.field_8037);

        class_2338 pos = new class_2338(1246, 64, 5);
        game.server.overworld.method_8652(pos, ModBlocks.CHARGING_CHEST.method_9564(), 3);
        ChargingChestBlockEntity chest = (ChargingChestBlockEntity) game.server.overworld.method_8321(pos);
        chest.method_5447(0, new class_1799(ModItems.ENERGY_CELL));
        game.player.interactBlock(MAIN, new class_3965(class_243.method_24953(pos), class_2350.field_11036, pos, false));
        ChargingChestScreen chestScreen = assertInstanceOf(ChargingChestScreen.class, game.openClientScreen());
        assertTrue(render(chestScreen).items.stream().anyMatch(s -> s.method_31574(ModItems.ENERGY_CELL)));
        // Shift-clicking slot 0 moves the energy cell out of the chest; it is then found at index
        // 8 of the player's inventory.
        shiftClick(chestScreen, 9, 19);
        assertTrue(chest.method_5438(0).method_7960());
        assertTrue(game.player.method_31548().method_5441(8).method_31574(ModItems.ENERGY_CELL));
        game.player.closeHandledScreen();
        // The chest block is replaced again so later tests in the shared world do not meet it.
        game.server.overworld.method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    @Test
    void manualOpensOnTheClientAndStopsAtBothEnds() {
        reset();
        mc.field_1724.setStackInHand(MAIN, new class_1799(ModItems.FIELD_MANUAL));
        game.player.setStackInHand(MAIN, new class_1799(ModItems.FIELD_MANUAL));
        // The manual is used on both client and server, and both report the same result, while the
        // screen opens on the client.
        assertEquals(class_1269.field_5812, mc.field_1761.method_2919(mc.field_1724, MAIN));
        assertEquals(class_1269.field_5812, game.player.interactItem(MAIN));
        ManualScreen screen = assertInstanceOf(ManualScreen.class, mc.field_1755);
        class_339 prev = button(screen, "<"), next = button(screen, ">");
        // On page 1 the back button is inactive, and the press below must leave the page
        // unchanged.
        assertTrue(render(screen).hasText("1 / 14") && !prev.field_22763);
        press(screen, prev);
        // Fourteen presses of next walk every page; the last press happens on page 14, where next
        // is inactive, so it stays there.
        for (int i = 0; i < 14; i++) {
            class_332 g = render(screen);                             // each page's text ends above its page indicator
            int indicatorY = g.texts.stream().filter(t -> t.text().endsWith(" / 14")).findFirst().orElseThrow().y();
            // Body text is picked out by its colour and must end at least 10 pixels above the page
            // indicator.
            assertTrue(g.texts.stream().filter(t -> t.color() == 0xFFE8F0F0).allMatch(t -> t.y() <= indicatorY - 10), "page " + (i + 1));
            press(screen, next);
        }
        assertTrue(render(screen).hasText("14 / 14") && !next.field_22763);
        press(screen, prev);
        // Stepping back from the last page to 13 turns the next button on again.
        assertTrue(render(screen).hasText("13 / 14") && next.field_22763);
    }

    private static <T extends class_1297> class_897<T> renderer(class_1299<T> type) {
        // The factory is cast to the entity's own type and built with a fresh context each time,
        // so no renderer state carries over between draws.
        return ((class_5617<T>) EntityRendererRegistry.getFactories().get(type)).create(new class_5617.class_5618());
    }

    /** Renders the entity and returns its vertices on layers whose name holds the part. */
    private static <T extends class_1297> List<class_4597.class_4598.Vertex> draw(T entity, String layer) {
        class_4597.class_4598 buffers = new class_4597.class_4598();
        class_4587 stack = new class_4587();
        renderer((class_1299<T>) entity.getType()).method_3936(entity, 0f, 0f, stack, buffers, 0xF000F0);
        // The stack must be back at depth 1, so every push the renderer made was popped again.
        assertEquals(1, stack.depth());
        return buffers.drawn.stream().filter(v -> v.layer().toString().contains(layer)).toList();
    }

    @Test
    void renderersDrawAndTheBotLampShowsStatus() {
        reset();
        // Every registered entity type draws vertices except the missile, which must draw none.
        for (class_1299<?> type : EntityRendererRegistry.getFactories().keySet()) {
            class_1297 entity = type.method_5883(mc.field_1687);
            assertEquals(type != ModEntities.MISSILE, !draw(entity, "").isEmpty(), type.toString());
        }
        ChargingChestBlockEntity chest = ModBlockEntities.CHARGING_CHEST.instantiate(new class_2338(1240, 64, 10),
                ModBlocks.CHARGING_CHEST.method_9564());
        class_4597.class_4598 buffers = new class_4597.class_4598();
        ((class_5614<ChargingChestBlockEntity>) class_5616.FACTORIES.get(ModBlockEntities.CHARGING_CHEST))
                .create(new class_5614.class_5615()).method_3569(chest, 0f, new class_4587(), buffers, 0xF000F0, 0);
        // The charging chest's block renderer draws 24 vertices.
        assertEquals(24, buffers.drawn.size());

        // The bot is spawned on the server, and a client-side copy takes its tracked data before
        // each draw, so the lamp colour follows the server's status.
        MechBotEntity bot = ModEntities.MECHBOT.method_5883(game.server.overworld), copy = ModEntities.MECHBOT.method_5883(mc.field_1687);
        bot.method_5814(1244.5, 64, -5.5);
        game.server.overworld.method_8649(bot);
        // The lamp reads 0x478CFF first; after 40 ticks it reads 0xFF3F38, and after 80 ticks the
        // bot reports STATUS_FAULT.
        for (int rgb : new int[] {0x478CFF, 0xFF3F38}) {
            copy.method_5841().copyFrom(bot.method_5841());
            assertEquals(rgb, draw(copy, "mechbot_lamp").get(0).argb() & 0xFFFFFF);
            ticks(40);
        }
        assertEquals(MechBotEntity.STATUS_FAULT, bot.getStatus());
    }

    @Test
    void modelPosesAndDamageAlphaFollowTheMech() {
        mount(ModItems.DRILL_ARM, ModItems.BEAM_SABER, ModItems.PLATING_IRON);
        mc.field_1690.perspective = class_5498.THIRD_PERSON_BACK;
        for (String layer : List.of("mech_accent", "mech_trim", "mech_glow")) assertFalse(draw(client, layer).isEmpty(), layer);
        // An unpainted mech's accent layer draws in 0x474F52.
        assertEquals(0x474F52, draw(client, "mech_accent").get(0).argb() & 0xFFFFFF, "default paint: gray");
        class_630 root = new class_5617.class_5618().method_32167(MechModel.LAYER);
        MechModel model = new MechModel(root);
        mouse(mc.field_1690.field_1904, true); // the saber fires on the server; its event swings the copy
        ticks(1);
        mouse(mc.field_1690.field_1904, false);
        while (client.leftSwingTicks > 9) ticks(1);
        model.method_2819(client, 0f, 0f, 10f, 0f, 0f);
        class_630 right = root.method_32086("right_arm"), left = root.method_32086("left_arm");
        assertTrue(right.method_32086("right_drill").field_3665 && left.method_32086("left_saber").field_3665);
        assertFalse(right.method_32086("right_plain").field_3665 || left.method_32086("left_plain").field_3665);
        // The expected left-arm pitch is -2.6 scaled by 0.25/0.3, about -2.1667.
        assertEquals(-2.6f * 0.25f / 0.3f, left.field_3654, 1e-5);

        float[] health = {0.6f, 0.49f, 0.24f};
        // At 60% health the damage layer draws nothing, so the max falls back to -1; at 49% its
        // highest alpha is 114, and at 24% it is 216.
        int[] alpha = {-1, 114, 216};
        for (int i = 0; i < 3; i++) {
            server.method_6033(server.method_6063() * health[i]);
            sync();
            assertEquals(alpha[i], draw(client, "mech_damage").stream().mapToInt(v -> v.argb() >>> 24).max().orElse(-1));
        }
        // A 1000-point generic hit kills the mech; the damage layer then draws fully opaque, at
        // alpha 255.
        server.method_5643(server.method_48923().generic(), 1000f);
        sync();
        assertEquals(255, draw(client, "mech_damage").get(0).argb() >>> 24);
        model.method_2819(client, 0f, 0f, 10f, 0f, 0f);
        // Once the mech is dead, the model's head pitch is 0.55.
        assertEquals(0.55f, root.method_32086("head").field_3654);
    }

}
