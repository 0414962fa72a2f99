/*
 * Registers a small set of vanilla blocks, each with a block item except air, then fills a few
 * tags and one drop override in its static block, which runs after every field above is set.
 */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

// Stand-in for Minecraft's Blocks (class_2246): the few vanilla blocks the mod names, plus the ones a world
// needs to be built from (stone, a log, a sapling, water, an ore, bedrock), with their block items and tags.
public final class class_2246 {
    /** Blocks that drop something other than their own item. */
    static final Map<class_2248, class_1792> DROPS = new HashMap<>();

    public static final class_2248 field_10124 = register("air", settings(0).noCollision());
    public static final class_2248 STONE = register("stone", settings(1.5F));
    public static final class_2248 BEDROCK = register("bedrock", settings(-1F));
    public static final class_2248 OBSIDIAN = register("obsidian", settings(50F));
    public static final class_2248 OAK_LOG = register("oak_log", settings(2F));
    public static final class_2248 OAK_SAPLING = register("oak_sapling", settings(0).noCollision());
    public static final class_2248 IRON_ORE = register("iron_ore", settings(3F));
    public static final class_2248 WATER = class_2378.method_10230(class_7923.field_41175, new class_2960("water"), new class_2404(settings(100F)));
    // Dirt family.
    public static final class_2248 field_10566 = register("dirt", settings(0.5F));
    public static final class_2248 field_10219 = register("grass_block", settings(0.6F));
    public static final class_2248 field_10253 = register("coarse_dirt", settings(0.5F));
    public static final class_2248 field_28685 = register("rooted_dirt", settings(0.5F));
    public static final class_2248 field_10194 = register("dirt_path", settings(0.65F));
    public static final class_2248 field_10520 = register("podzol", settings(0.5F));
    public static final class_2248 field_10402 = register("mycelium", settings(0.6F));
    // Blocks with weathered variants, and those variants.
    public static final class_2248 field_10056 = register("stone_bricks", settings(1.5F));
    public static final class_2248 field_10065 = register("mossy_stone_bricks", settings(1.5F));
    public static final class_2248 field_10416 = register("cracked_stone_bricks", settings(1.5F));
    public static final class_2248 field_10392 = register("stone_brick_stairs", new Stairs(settings(1.5F)));
    public static final class_2248 field_10173 = register("mossy_stone_brick_stairs", new Stairs(settings(1.5F)));
    public static final class_2248 field_10131 = register("stone_brick_slab", settings(2F));
    public static final class_2248 field_10024 = register("mossy_stone_brick_slab", settings(2F));
    public static final class_2248 field_10252 = register("stone_brick_wall", settings(1.5F));
    public static final class_2248 field_10059 = register("mossy_stone_brick_wall", settings(1.5F));
    public static final class_2248 field_10445 = register("cobblestone", settings(2F));
    public static final class_2248 field_9989 = register("mossy_cobblestone", settings(2F));
    public static final class_2248 field_10596 = register("cobblestone_stairs", new Stairs(settings(2F)));
    public static final class_2248 field_10207 = register("mossy_cobblestone_stairs", new Stairs(settings(2F)));
    public static final class_2248 field_10351 = register("cobblestone_slab", settings(2F));
    public static final class_2248 field_10405 = register("mossy_cobblestone_slab", settings(2F));
    public static final class_2248 field_10625 = register("cobblestone_wall", settings(2F));
    public static final class_2248 field_9990 = register("mossy_cobblestone_wall", settings(2F));
    public static final class_2248 field_28900 = register("deepslate_bricks", settings(3.5F));
    public static final class_2248 field_29222 = register("cracked_deepslate_bricks", settings(3.5F));
    public static final class_2248 field_28896 = register("deepslate_tiles", settings(3.5F));
    public static final class_2248 field_29223 = register("cracked_deepslate_tiles", settings(3.5F));
    public static final class_2248 field_23874 = register("polished_blackstone_bricks", settings(1.5F));
    public static final class_2248 field_23875 = register("cracked_polished_blackstone_bricks", settings(1.5F));
    public static final class_2248 field_10266 = register("nether_bricks", settings(2F));
    public static final class_2248 field_23867 = register("cracked_nether_bricks", settings(2F));

    /** Stairs keep a facing, so a swap to another block can be seen keeping its properties. */
    public static class Stairs extends class_2248 {
        /**
         * These stairs carry only a facing property, unlike the game's stairs, which also have
         * half, shape and waterlogged.
         */
        Stairs(class_4970.class_2251 settings) { super(settings); }

        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(class_2383.field_11177); }
    }

    private static class_4970.class_2251 settings(float hardness) { return class_4970.class_2251.method_9637().method_9632(hardness); }

    private static class_2248 register(String name, class_4970.class_2251 settings) { return register(name, new class_2248(settings)); }

    private static class_2248 register(String name, class_2248 block) {
        class_2378.method_10230(class_7923.field_41175, new class_2960(name), block);
        // Block items are registered here beside their blocks, unlike the game, which registers
        // them separately in its items class.
        if (!name.equals("air")) class_2378.method_10230(class_7923.field_41178, new class_2960(name), new class_1747(block, new class_1792.class_1793()));
        return block;
    }

    /** Loads this class; class_7923 calls it so vanilla content registers before the mod's. */
    static void bootstrap() {
    }

    // Last in the static init, once every block above exists: the vanilla tags and drops.
    static {
        // Tags are filled in code here, unlike the game, which loads tag contents from data packs.
        class_3481.field_15475.values.add(OAK_LOG);
        class_3481.field_29822.values.addAll(java.util.List.of(field_10566, field_10219, field_10253, field_28685, field_10520, field_10402));
        class_3481.SAPLINGS.values.add(OAK_SAPLING);
        class_3489.field_15528.values.add(OAK_SAPLING.item);
        class_3486.field_15517.values.add(class_3611.WATER);
        class_6862.method_40092(class_7924.field_41254, new class_2960("c", "ores")).values.add(IRON_ORE);
        // Grass always gives dirt here whatever the tool, unlike the game's loot table, where silk
        // touch yields grass itself.
        DROPS.put(field_10219, field_10566.item);
    }
}
