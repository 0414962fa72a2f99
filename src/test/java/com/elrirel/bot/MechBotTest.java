/*
 * Runs mechbots through the game server, the same way a player would. A test lays ground with
 * fill, then deploys a bot with the item or builds one from a save tag with loaded. It then clicks
 * the bot with stacks and ticks the world. Finally it counts blocks, charging chest contents,
 * player inventory and dropped item entities. A static block-break listener records the player
 * name for each break check and refuses positions matched by claimed. cleanUp resets both after
 * every test and removes non-player entities in x 490..710, so each test's own x strip starts
 * empty.
 */
package com.elrirel.bot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrirel.BotPermissions;
import com.elrirel.MechConfig;
import com.elrirel.TestGame;
import com.elrirel.block.ChargingChestBlockEntity;
import com.elrirel.entity.MechBotEntity;
import com.elrirel.registry.ModBlocks;
import com.elrirel.registry.ModEntities;
import com.elrirel.registry.ModItems;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.loader.launch.StandInLauncher;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2512;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Mechbots in x 500..700: each job run from the item on a block, right-clicks and world ticks. */
class MechBotTest {
    private static final class_1268 MAIN = class_1268.field_5808;
    /** Names of the players each break check was asked for; positions a claim refuses. */
    private static final List<String> asked = new ArrayList<>();
    /**
     * The default predicate claims nothing, so every break check passes until a test swaps in its
     * own.
     */
    private static Predicate<class_2338> claimed = pos -> false;

    static {
        // Registered once when the class loads. It logs the asking profile's name, then returns
        // false, which refuses the break, for any position the current claimed predicate accepts.
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, be) -> {
            asked.add(player.method_7334().getName());
            return !claimed.test(pos);
        });
    }

    private final StandInLauncher game = TestGame.get();
    private final class_3218 world = game.server.overworld;
    private final class_3222 player = game.player;

    @BeforeEach
    void resetPlayer() {
        TestGame.resetPlayer();
    }

    @AfterEach
    void cleanUp() throws Exception {
        for (class_1297 e : world.getEntities()) {
            // Clears bots and dropped items from the whole test strip plus a 10-block margin, so
            // counts in the next test start from zero. Players are kept.
            if (!(e instanceof class_1657) && e.method_23317() >= 490 && e.method_23317() <= 710) e.method_31472();
        }
        claimed = pos -> false;
        asked.clear();
    }

    private void tick(int n) {
        for (int i = 0; i < n; i++) game.tick();
    }

    /**
     * Both corners are inclusive. For example, x 500..512 covers 13 columns.
     */
    private void fill(int x0, int y0, int z0, int x1, int y1, int z1, class_2248 block) {
        for (class_2338 pos : class_2338.method_10097(new class_2338(x0, y0, z0), new class_2338(x1, y1, z1))) {
            world.method_8501(pos.method_10062(), block.method_9564());
        }
    }

    /**
     * The dock is a charging chest that starts at 10000 energy. Energy assertions subtract each
     * job's cost from this figure.
     */
    private ChargingChestBlockEntity dock(class_2338 pos) {
        world.method_8501(pos, ModBlocks.CHARGING_CHEST.method_9564());
        ChargingChestBlockEntity chest = (ChargingChestBlockEntity) world.method_8321(pos);
        chest.buffer.amount = 10000;
        return chest;
    }

    /** The player, two blocks north facing south, uses a mechbot item on the top of the ground block. */
    private MechBotEntity deploy(class_2338 ground) {
        player.method_5808(ground.method_10263() + 0.5, 64, ground.method_10260() - 1.5, 0, 0);
        player.setStackInHand(MAIN, new class_1799(ModItems.MECHBOT));
        player.interactBlock(MAIN, new class_3965(ground.method_46558(), class_2350.field_11036, ground, false));
        // Finds the live MechBotEntity standing on the block above the clicked ground. orElseThrow
        // fails the test if the use spawned none.
        return world.getEntities().stream().filter(e -> e instanceof MechBotEntity b && b.method_5805()
                && b.method_24515().equals(ground.method_10084())).map(e -> (MechBotEntity) e).findFirst().orElseThrow();
    }

    /** A right-click on the bot with the stack in hand; returns the last message the player got. */
    private String click(MechBotEntity bot, class_1799 stack) {
        player.setStackInHand(MAIN, stack);
        player.interactEntity(bot, MAIN);
        // Gives "" when the player has no messages at all, so asserting on the result never
        // throws.
        return player.messages.isEmpty() ? "" : player.messages.get(player.messages.size() - 1).getString();
    }

    private String sneakWrench(MechBotEntity bot) {
        // Sneaking is switched on only around this click, so later clicks are not sneaking.
        player.sneaking = true;
        String said = click(bot, new class_1799(ModItems.WRENCH));
        player.sneaking = false;
        return said;
    }

    /** A bot loaded from a save, as the world loads it: no upgrade, the given energy, bag and home. */
    private MechBotEntity loaded(double x, double z, int energy, int stacks, class_2338 home) {
        // Starts from a fresh bot's own writeNbt output, so every key not overridden keeps its
        // default. Y is always 64. Each of the stacks entries is 64 of field_10445.item, so 2
        // stacks make 128 items.
        MechBotEntity bot = ModEntities.MECHBOT.method_5883(world);
        class_2487 tag = bot.writeNbt(new class_2487());
        tag.method_10548("X", (float) x);
        tag.method_10548("Y", 64);
        tag.method_10548("Z", (float) z);
        tag.method_10569("BotEnergy", energy);
        tag.method_10566("Home", class_2512.method_10692(home));
        class_2499 items = new class_2499();
        for (int i = 0; i < stacks; i++) items.add(new class_1799(class_2246.field_10445.item, 64).method_7953(new class_2487()));
        tag.method_10566("BotItems", items);
        bot.readNbt(tag);
        world.method_8649(bot);
        return bot;
    }

    private static int count(ChargingChestBlockEntity chest, class_1792 item) {
        int n = 0;
        // Adds up the counts of every matching stack in every chest slot, not just the first one
        // found.
        for (int i = 0; i < chest.method_5439(); i++) if (chest.method_5438(i).method_31574(item)) n += chest.method_5438(i).method_7947();
        return n;
    }

    private int carried(class_1792 item) {
        int n = 0;
        // Scans inventory slots 0 to 40 and sums the matching counts.
        for (int i = 0; i < 41; i++) if (player.method_31548().method_5438(i).method_31574(item)) n += player.method_31548().method_5438(i).method_7947();
        return n;
    }

    private int blocks(int x0, int y0, int z0, int x1, int y1, int z1, class_2248 block) {
        int n = 0;
        // Counts matching states over the inclusive box. The log checks rely on this to see how
        // many logs are left.
        for (class_2338 pos : class_2338.method_10097(new class_2338(x0, y0, z0), new class_2338(x1, y1, z1))) if (world.method_8320(pos).method_27852(block)) n++;
        return n;
    }

    private int countItems(class_1792 item) {
        // Sums the stack sizes of live item entities, so two drops of 64 count as 128.
        return world.getEntities().stream().filter(e -> e instanceof class_1542 i && i.method_5805() && i.method_6983().method_31574(item))
                .mapToInt(e -> ((class_1542) e).method_6983().method_7947()).sum();
    }

    // ---- jobs ----

    @Test
    void deployedBotFacesThePlayerAndDocksOrShowsFault() {
        fill(500, 63, 0, 512, 63, 12, class_2246.STONE);
        MechBotEntity bot = deploy(new class_2338(503, 63, 3));
        // The player faces south with yaw 0, and the new bot reports yaw 180, facing back toward
        // the player.
        assertEquals(180.0F, bot.method_36454(), 1e-4);
        assertEquals(16.0F, bot.method_6032());
        assertTrue(player.method_5998(MAIN).method_7960(), "the item is used");
        assertEquals("Player", bot.writeNbt(new class_2487()).method_10558("OwnerName"));
        click(bot, new class_1799(ModItems.AXE_UPGRADE));
        world.method_8501(new class_2338(504, 64, 4), class_2246.OAK_LOG.method_9564());
        // Status reaches STATUS_FAULT within 40 ticks, the log beside the bot is left alone, and
        // the status report ends with "NO DOCK".
        dock(new class_2338(508, 64, 3)); // five blocks off: out of reach
        tick(40);
        assertEquals(MechBotEntity.STATUS_FAULT, bot.getStatus());
        assertTrue(world.method_8320(new class_2338(504, 64, 4)).method_27852(class_2246.OAK_LOG), "no work without a dock");
        assertTrue(click(bot, class_1799.field_8037).endsWith("200/200 E | NO DOCK"));

        // This is 3 blocks east, 2 up and 3 south of the bot. Within 10 ticks the fault clears and
        // the dock's chunk appears in forcedChunks.
        class_2338 home = new class_2338(506, 66, 6);
        dock(home);
        tick(10);
        assertTrue(bot.getStatus() != MechBotEntity.STATUS_FAULT);
        assertTrue(world.forcedChunks.contains(class_1923.method_37232(home)));

        // In creative, deploying leaves 1 item in the hand.
        player.method_31549().field_7477 = true;
        deploy(new class_2338(510, 63, 10));
        assertEquals(1, player.method_5998(MAIN).method_7947(), "creative keeps the item");
    }

    @Test
    void rightClicksLoadInstallReportAndPackUp() {
        fill(515, 63, 0, 527, 63, 12, class_2246.STONE);
        MechBotEntity bot = deploy(new class_2338(520, 63, 3));
        dock(new class_2338(522, 64, 3));
        tick(5);
        // Loading reports the count and empties the hand.
        assertEquals("Loaded 3 saplings", click(bot, new class_1799(class_2246.OAK_SAPLING.item, 3)));
        assertTrue(player.method_5998(MAIN).method_7960());
        click(bot, new class_1799(ModItems.AXE_UPGRADE));
        // A second upgrade is refused while one is installed, and the refused item stays in the
        // hand.
        assertEquals("Upgrade slot occupied", click(bot, new class_1799(ModItems.XRAY_UPGRADE)));
        assertEquals(1, player.method_5998(MAIN).method_7947());
        // The report's middle field is any single word. r=2 is the radius the forester starts
        // with; the sneak-wrench test starts cycling from it.
        assertTrue(click(bot, class_1799.field_8037).matches("Forester \\(r=2\\) \\| \\w+ \\| 200/200 E"), player.messages.toString());

        // A plain wrench click removes the bot and hands back its 3 saplings, its upgrade and the
        // mechbot item.
        click(bot, new class_1799(ModItems.WRENCH));
        assertTrue(bot.method_31481());
        assertEquals(List.of(3, 1, 1), List.of(carried(class_2246.OAK_SAPLING.item), carried(ModItems.AXE_UPGRADE), carried(ModItems.MECHBOT)));

        player.method_31548().method_5448();
        bot = deploy(new class_2338(520, 63, 3));
        click(bot, new class_1799(ModItems.FLATTEN_UPGRADE));
        assertEquals("Loaded 5 dirt", click(bot, new class_1799(class_1802.field_8831, 5)));
        player.sneaking = true;
        click(bot, class_1799.field_8037);
        assertTrue(bot.method_31481(), "sneak + empty hand packs it up");
        assertEquals(List.of(5, 1, 1), List.of(carried(class_1802.field_8831), carried(ModItems.FLATTEN_UPGRADE), carried(ModItems.MECHBOT)));
    }

    @Test
    void fullBagAndLowEnergyBringTheBotHomeToUnloadAndCharge() {
        fill(530, 63, 0, 542, 63, 12, class_2246.STONE);
        ChargingChestBlockEntity chest = dock(new class_2338(536, 64, 6));
        // The bot starts with 10 energy and an empty bag. Eight stacks of 64 are dropped at three
        // z rows picked by i % 3. Within 60 ticks all 512 end up in the chest. The bot is at 200
        // energy and the chest has paid exactly 200 − 10 = 190.
        MechBotEntity bot = loaded(533.5, 6.5, 10, 0, new class_2338(536, 64, 6));
        for (int i = 0; i < 8; i++) world.method_8649(new class_1542(world, 534.5, 64, 5.5 + i % 3, new class_1799(class_2246.field_10445.item, 64)));
        tick(60);
        assertEquals(0, countItems(class_2246.field_10445.item), "picked up");
        assertEquals(8 * 64, count(chest, class_2246.field_10445.item));
        assertEquals(200, bot.getBotEnergy());
        assertEquals(10000 - 190, chest.buffer.amount);
        assertEquals(MechBotEntity.STATUS_IDLE, bot.getStatus(), "back to work");
    }

    @Test
    void foresterFellsCollectsReplantsAndTakesTheLogsHome() {
        fill(545, 63, -5, 557, 63, 7, class_2246.field_10566);
        MechBotEntity bot = deploy(new class_2338(549, 63, 0));
        ChargingChestBlockEntity chest = dock(new class_2338(550, 64, 0));
        // Four logs stack up at x 552 and one more sits at 553, 68, so the counted box starts at
        // 5. The loop ticks until that count changes or 100 ticks pass. Two logs left means one
        // swing removed 3.
        for (int y = 64; y < 68; y++) world.method_8501(new class_2338(552, y, 2), class_2246.OAK_LOG.method_9564());
        world.method_8501(new class_2338(553, 68, 2), class_2246.OAK_LOG.method_9564());
        click(bot, new class_1799(ModItems.AXE_UPGRADE));
        click(bot, new class_1799(class_2246.OAK_SAPLING.item, 3));
        for (int i = 0; i < 100 && blocks(552, 64, 2, 553, 68, 2, class_2246.OAK_LOG) == 5; i++) game.tick();
        assertEquals(2, blocks(552, 64, 2, 553, 68, 2, class_2246.OAK_LOG), "3 logs a swing");
        tick(200);
        int saplings = 0;
        // Checks the nine spots two blocks apart around the dock at x 550, z 0. Exactly 3 should
        // hold saplings, one for each sapling loaded.
        for (int dx = -2; dx <= 2; dx += 2) for (int dz = -2; dz <= 2; dz += 2) {
            if (world.method_8320(new class_2338(550 + dx, 64, dz)).method_27852(class_2246.OAK_SAPLING)) saplings++;
        }
        assertEquals(3, saplings);
        assertEquals(5, count(chest, class_2246.OAK_LOG.item));
        assertEquals(0, countItems(class_2246.OAK_LOG.item));
        // 10000 − 5 × 2 − 3 = 9987.
        assertEquals(10000 - 5 * 2 - 3, chest.buffer.amount, "2 E a log, 1 a sapling, drawn back at the dock");
    }

    @Test
    void foresterKeepsSixteenSaplingsAndUnloadsTheSurplus() {
        fill(545, 63, 20, 557, 63, 32, class_2246.field_10566);
        MechBotEntity bot = deploy(new class_2338(549, 63, 25));
        ChargingChestBlockEntity chest = dock(new class_2338(550, 64, 25));
        world.method_8501(new class_2338(552, 64, 27), class_2246.OAK_LOG.method_9564());
        click(bot, new class_1799(ModItems.AXE_UPGRADE));
        // Loads 40 saplings and ticks until any reach the chest or 400 ticks pass. Whatever is not
        // kept or planted must be in the chest. If 1 was planted, the chest holds 40 − 16 − 1 =
        // 23.
        click(bot, new class_1799(class_2246.OAK_SAPLING.item, 40));
        for (int i = 0; i < 400 && count(chest, class_2246.OAK_SAPLING.item) == 0; i++) game.tick();
        int planted = blocks(548, 64, 23, 552, 64, 27, class_2246.OAK_SAPLING);
        assertEquals(40 - 16 - planted, count(chest, class_2246.OAK_SAPLING.item), "16 kept, the surplus unloaded");
        class_2338 log = new class_2338(551, 64, 26);
        // A log placed after the unload must be gone within 100 ticks.
        world.method_8501(log, class_2246.OAK_LOG.method_9564());
        tick(100);
        assertTrue(world.method_8320(log).method_26215(), "back to felling");
    }

    @Test
    void xrayMinerDigsToEachOreAndMinesIt() {
        fill(585, 63, -15, 615, 63, 15, class_2246.STONE);
        // The ores sit inside solid stone below the ground. Squared distance from the dock at 600,
        // 64, 0 is 4 + 25 + 4 = 33 for near and 9 + 49 + 9 = 67 for far.
        fill(595, 56, -5, 605, 62, 5, class_2246.STONE);
        MechBotEntity bot = deploy(new class_2338(599, 63, 0));
        ChargingChestBlockEntity chest = dock(new class_2338(600, 64, 0));
        class_2338 near = new class_2338(602, 59, 2), far = new class_2338(597, 57, -3);
        world.method_8501(near, class_2246.IRON_ORE.method_9564());
        world.method_8501(far, class_2246.IRON_ORE.method_9564());
        click(bot, new class_1799(ModItems.XRAY_UPGRADE));
        tick(40);
        // After 40 ticks the near ore is still there, because mining waits for the empty-hand
        // confirm.
        assertTrue(world.method_8320(near).method_27852(class_2246.IRON_ORE), "waits for confirmation");
        assertEquals("Scanning commenced - radius 12, down to bedrock", click(bot, class_1799.field_8037));
        // Idle wandering may walk it off until the first work tick: then back beside the dock, so "nearest" is
        // measured from there (the first scan slice holds neither ore).
        for (int i = 0; i < 5 && bot.getStatus() != MechBotEntity.STATUS_WORKING; i++) game.tick();
        bot.method_5942().method_6340();
        bot.method_5814(599.5, 64, 0.5);
        for (int i = 0; i < 400 && !world.method_8320(near).method_26215(); i++) game.tick();
        assertTrue(world.method_8320(near).method_26215() && world.method_8320(far).method_27852(class_2246.IRON_ORE), "nearest first");
        // Ticks until both ores are in the chest, or 800 ticks pass.
        for (int i = 0; i < 800 && count(chest, class_2246.IRON_ORE.item) < 2; i++) game.tick();
        assertTrue(world.method_8320(far).method_26215());
        assertEquals(2, count(chest, class_2246.IRON_ORE.item));
        int dug = count(chest, class_2246.STONE.item);
        assertTrue(dug > 4);
        // Stone dug on the way also lands in the chest. For example, 10 dug blocks give 10000 − 8
        // − 10 = 9982.
        assertEquals(10000 - 2 * 4 - dug, chest.buffer.amount, "4 E an ore, 1 E a dug block");
    }

    @Test
    void flattenerCutsAndCapsTheAreaFetchingDirtFromTheDock() {
        fill(640, 63, -8, 660, 63, 8, class_2246.field_10566);
        MechBotEntity bot = deploy(new class_2338(649, 63, 0));
        ChargingChestBlockEntity chest = dock(new class_2338(650, 64, 0));
        // The area has a six-block stone column above the y-63 line and one field_10219 block
        // above grade. It also has one stone block in the ground line and three air holes at z 3.
        // Dirt must cap the stone and the holes.
        fill(647, 64, 1, 647, 69, 1, class_2246.STONE);
        world.method_8501(new class_2338(652, 64, -2), class_2246.field_10219.method_9564());
        world.method_8501(new class_2338(648, 63, 2), class_2246.STONE.method_9564());
        fill(649, 63, 3, 651, 63, 3, class_2246.field_10124);
        click(bot, new class_1799(ModItems.FLATTEN_UPGRADE));
        // The flatten area cycles from 32 back to 8, matching the order in the sneak-wrench test.
        sneakWrench(bot); // 32x32 -> 8x8
        tick(5);
        assertEquals("No dirt - load the Charging Chest with dirt first", click(bot, class_1799.field_8037));
        // The chest gets 10 dirt and the bot is handed 1, which is enough for the confirm click to
        // report that the job is commencing.
        chest.insert(new class_1799(class_1802.field_8831, 10));
        click(bot, new class_1799(class_1802.field_8831, 1));
        assertEquals("Flattening 8x8 to Y=63 - commencing", click(bot, class_1799.field_8037));
        // Ticks until the six-block column shrinks or 150 ticks pass. Four removed in one pass
        // leaves 2.
        for (int i = 0; i < 150 && blocks(647, 64, 1, 647, 69, 1, class_2246.STONE) == 6; i++) game.tick();
        assertEquals(2, blocks(647, 64, 1, 647, 69, 1, class_2246.STONE), "4 blocks a pass");
        tick(150);
        // The 8 × 8 box is x 646..653 and z −4..3 around the dock at 650, 0. The dock's own column
        // is skipped.
        for (int x = 646; x < 654; x++) for (int z = -4; z < 4; z++) {
            if (x == 650 && z == 0) continue;
            assertTrue(world.method_8320(new class_2338(x, 63, z)).method_27852(class_2246.field_10566), x + "," + z);
            assertTrue(world.method_8320(new class_2338(x, 64, z)).method_26215(), x + "," + z);
        }
        assertEquals("Flattener (8x8) | Done - area flattened | 200/200 E", click(bot, class_1799.field_8037));
        // Squared distance below 6 from the centre of the block above the dock.
        assertTrue(bot.method_5707(new class_2338(650, 65, 0).method_46558()) < 6, "parked at the dock");
        // 1 loaded + 1 from the grass, 4 capped (stone and three holes): 2 came from the chest.
        assertEquals(8, count(chest, class_1802.field_8831));
    }

    @Test
    void killedBotDropsItsBagAndUpgradeAndASaveLoadsBack() {
        class_2338 home = new class_2338(690, 64, 20);
        // Energy is 77 and the bag holds 2 stacks of 64.
        MechBotEntity bot = loaded(690.5, 20.5, 77, 2, home);
        // Sets every further saved field to a value other than the loaded one. readNbt on a new
        // bot followed by writeNbt must give back an equal tag, so no field is dropped or altered.
        class_2487 tag = bot.writeNbt(new class_2487());
        tag.method_10569("Upgrade", MechBotEntity.UPGRADE_FLATTEN);
        tag.method_10569("Radius", 16);
        tag.method_25927("OwnerId", player.method_7334().getId());
        tag.method_10582("OwnerName", "Player");
        tag.method_10556("MinerConfirmed", false);
        tag.method_10556("FlattenConfirmed", true);
        tag.method_10556("FlattenDone", true);
        tag.method_10569("FlattenCursor", 9);
        MechBotEntity copy = ModEntities.MECHBOT.method_5883(world);
        copy.readNbt(tag);
        assertEquals(tag, copy.writeNbt(new class_2487()));

        // 100 damage removes the bot, and its 2 × 64 bag appears as 128 dropped items.
        bot.method_5643(bot.method_48923().generic(), 100.0F);
        assertTrue(bot.method_31481());
        assertEquals(128, countItems(class_2246.field_10445.item));
        // The copy carries UPGRADE_FLATTEN, so killing it drops exactly one FLATTEN_UPGRADE.
        world.method_8649(copy);
        copy.method_5643(copy.method_48923().generic(), 100.0F);
        assertEquals(1, countItems(ModItems.FLATTEN_UPGRADE));
    }

    // ---- rules ----

    @Test
    void lowEnergyFullBagAndBeingStrandedSendTheBotHome() {
        fill(660, 63, 0, 685, 63, 12, class_2246.STONE);
        class_2338 home = new class_2338(662, 64, 6);
        dock(home);
        // Energy 24 sends a bot home while 25 does not, and a bag of 8 stacks sends it home while
        // 7 does not. All four share the dock at 662, 64, 6.
        MechBotEntity low = loaded(667.5, 2.5, 24, 0, home), enough = loaded(667.5, 4.5, 25, 0, home);
        MechBotEntity full = loaded(667.5, 8.5, 200, 8, home), roomy = loaded(667.5, 10.5, 200, 7, home);
        tick(5);
        assertEquals(MechBotEntity.STATUS_RETURNING, low.getStatus());
        assertEquals(MechBotEntity.STATUS_IDLE, enough.getStatus());
        assertEquals(MechBotEntity.STATUS_RETURNING, full.getStatus());
        assertEquals(MechBotEntity.STATUS_IDLE, roomy.getStatus());
        for (MechBotEntity b : List.of(low, enough, full, roomy)) b.method_31472();

        // Obsidian boxes in two air cells at 677, 64..65, 6, where the bot is loaded. It stays
        // STATUS_IDLE through 150 ticks and is returning by 170. After 220 more ticks its
        // method_5707 to the home centre is below 4.
        fill(676, 64, 5, 678, 65, 7, class_2246.OBSIDIAN);
        world.method_8501(new class_2338(677, 64, 6), class_2246.field_10124.method_9564());
        world.method_8501(new class_2338(677, 65, 6), class_2246.field_10124.method_9564());
        MechBotEntity stuck = loaded(677.5, 6.5, 200, 0, home);
        tick(150);
        assertEquals(MechBotEntity.STATUS_IDLE, stuck.getStatus());
        tick(20);
        assertEquals(MechBotEntity.STATUS_RETURNING, stuck.getStatus(), "stranded");
        tick(220);
        assertTrue(stuck.method_5707(home.method_46558()) < 4, "teleported home");
    }

    @Test
    void sneakWrenchCyclesEachUpgradesRadius() {
        List<String> seen = new ArrayList<>();
        for (class_1792 upgrade : List.of(ModItems.AXE_UPGRADE, ModItems.XRAY_UPGRADE, ModItems.FLATTEN_UPGRADE)) {
            // Each upgrade gets a fresh bot and four sneak-wrench clicks, with the confirm suffix
            // stripped. The axe starts at 2 and goes 3, 4, 2, 3. The xray starts at 12 and goes
            // 16, 8, 12, 16. The flattener starts at 32 and goes 8, 16, 24, 32.
            MechBotEntity bot = loaded(695.5, -10.5, 200, 0, new class_2338(695, 64, -10));
            click(bot, new class_1799(upgrade));
            for (int i = 0; i < 4; i++) seen.add(sneakWrench(bot).replace(" - right-click to confirm", ""));
        }
        assertEquals(List.of("Farm radius: 3", "Farm radius: 4", "Farm radius: 2", "Farm radius: 3",
                "Scan radius: 16", "Scan radius: 8", "Scan radius: 12", "Scan radius: 16",
                "Flatten area: 8x8", "Flatten area: 16x16", "Flatten area: 24x24", "Flatten area: 32x32"), seen);
    }

    @Test
    void minerRoutesAroundAWallItCannotDig() {
        fill(620, 56, -8, 640, 63, 8, class_2246.STONE);
        // An obsidian layer at y 61 lies between the bot at y 64 and the ore at y 59. After 300
        // ticks the ore must be gone while every obsidian block remains.
        fill(626, 61, -2, 634, 61, 6, class_2246.OBSIDIAN);
        class_2338 ore = new class_2338(630, 59, 2);
        world.method_8501(ore, class_2246.IRON_ORE.method_9564());
        MechBotEntity bot = deploy(new class_2338(629, 63, 0));
        dock(new class_2338(630, 64, 0));
        click(bot, new class_1799(ModItems.XRAY_UPGRADE));
        tick(5);
        click(bot, class_1799.field_8037);
        tick(300);
        assertTrue(world.method_8320(ore).method_26215());
        for (class_2338 pos : class_2338.method_10097(new class_2338(626, 61, -2), new class_2338(634, 61, 6))) {
            assertTrue(world.method_8320(pos).method_27852(class_2246.OBSIDIAN), pos.toString());
        }
    }

    @Test
    void foresterLeavesALogInAClaimedChunkStanding() {
        fill(565, 63, -5, 580, 63, 7, class_2246.field_10566);
        MechBotEntity bot = deploy(new class_2338(571, 63, 0));
        dock(new class_2338(572, 64, 0));
        for (int y = 64; y < 68; y++) world.method_8501(new class_2338(574, y, 2), class_2246.OAK_LOG.method_9564());
        world.method_8501(new class_2338(575, 68, 2), class_2246.OAK_LOG.method_9564());
        class_2338 claimedLog = new class_2338(576, 69, 2); // x 576 starts the next chunk
        world.method_8501(claimedLog, class_2246.OAK_LOG.method_9564());
        // Every position from x 576 on is claimed. The two logs below x 576 are felled, the
        // claimed one stays, and the break check was asked for the owner's name "Player".
        claimed = pos -> pos.method_10263() >= 576;
        click(bot, new class_1799(ModItems.AXE_UPGRADE));
        tick(150);
        assertTrue(world.method_8320(new class_2338(574, 64, 2)).method_26215() && world.method_8320(new class_2338(575, 68, 2)).method_26215());
        assertTrue(world.method_8320(claimedLog).method_27852(class_2246.OAK_LOG));
        assertTrue(asked.contains("Player"));
        // Removes the leftover log so it does not outlast this test.
        world.method_8501(claimedLog, class_2246.field_10124.method_9564());
    }

    @Test
    void blacklistByTagAndConfigAndTheClaimCheckProfile() throws Exception {
        Path file = Path.of("target/test-config/elrirel.json");
        // Reflective handle on BotPermissions' private static configBlacklist. It is set to null
        // after each MechConfig.load, here and in finally.
        java.lang.reflect.Field cache = BotPermissions.class.getDeclaredField("configBlacklist");
        cache.setAccessible(true);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        try {
            // Adding obsidian to BOT_UNBREAKABLE's values makes blacklisted true for it. The
            // finally block removes it again.
            BotPermissions.BOT_UNBREAKABLE.values.add(class_2246.OBSIDIAN);
            assertTrue(BotPermissions.blacklisted(class_2246.OBSIDIAN.method_9564()));
            // The config names cobblestone plus one invalid id, and turns claims on.
            Files.writeString(file, "{\"botBlockBlacklist\": [\"minecraft:cobblestone\", \"Not An Id!\"], \"botsRespectClaims\": true}");
            MechConfig.load();
            cache.set(null, null);
            // System.err is routed into log with autoflush, so the warning for the invalid entry
            // can be asserted. The finally block restores the original stream.
            System.setErr(new PrintStream(log, true));
            assertTrue(BotPermissions.blacklisted(class_2246.field_10445.method_9564()));
            assertFalse(BotPermissions.blacklisted(class_2246.STONE.method_9564()));
            assertTrue(log.toString().contains("botBlockBlacklist entry 'Not An Id!' is not a valid block id"), log.toString());

            class_2338 pos = new class_2338(699, 64, 30);
            claimed = p -> p.equals(pos);
            // With a null third argument, the break check is asked under the name "[ElriRel Bot]".
            // The claimed position refuses it, so claimAllows is false.
            assertFalse(BotPermissions.claimAllows(world, pos, null));
            assertEquals(List.of("[ElriRel Bot]"), asked);
            // With botsRespectClaims false, claimAllows returns true, and asked stays at 1 because
            // no break check was made.
            Files.writeString(file, "{\"botsRespectClaims\": false}");
            MechConfig.load();
            assertTrue(BotPermissions.claimAllows(world, pos, null));
            assertEquals(1, asked.size());
        } finally {
            System.setErr(err);
            BotPermissions.BOT_UNBREAKABLE.values.remove(class_2246.OBSIDIAN);
            // Writes an empty config and reloads it, then nulls configBlacklist again, so later
            // tests see the defaults.
            Files.writeString(file, "{}");
            MechConfig.load();
            cache.set(null, null);
        }
    }
}
