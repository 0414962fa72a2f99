/*
 * Defines the cable block: six boolean connection properties plus LIT, with energy handled by
 * EnergyCableBlockEntity. On placement and on every neighbor change, connectsTo decides each side:
 * it accepts an adjacent cable, or a neighbor that exposes EnergyStorage.SIDED on the face
 * pointing back. The outline is a central cube plus one arm per connected side. Using the block
 * prints the entity's buffer and flow rate. Only the server gets a ticker.
 */
package com.elrirel.block;

import com.elrirel.registry.ModBlockEntities;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

import team.reborn.energy.api.EnergyStorage;

/** EnergyCable — a thin conduit. The block only shows connections to other cables and to neighbors found by
 * the {@link team.reborn.energy.api.EnergyStorage#SIDED} lookup; its block entity moves the energy. */
public class EnergyCableBlock extends class_2237 {
    /**
     * These reuse shared boolean properties from class_2741 rather than creating new ones.
     */
    public static final class_2746 NORTH = class_2741.field_12489, SOUTH = class_2741.field_12540, EAST = class_2741.field_12487,
            WEST = class_2741.field_12527, UP = class_2741.field_12519, DOWN = class_2741.field_12546;
    /** True while the conduit is actually carrying power (drives the glow visual). */
    public static final class_2746 LIT = class_2741.field_12548;

    /**
     * A 6-by-6-by-6 pixel cube centred in the block.
     */
    private static final class_265 CORE = class_2248.method_9541(5, 5, 5, 11, 11, 11);
    /**
     * The index order here (down, up, north, south, west, east) is the order method_9530 assumes.
     * Each arm runs from the block face to the core.
     */
    private static final class_265[] ARMS = {
            class_2248.method_9541(5, 0, 5, 11, 5, 11),    // down
            class_2248.method_9541(5, 11, 5, 11, 16, 11),  // up
            class_2248.method_9541(5, 5, 0, 11, 11, 5),    // north
            class_2248.method_9541(5, 5, 11, 11, 11, 16),  // south
            class_2248.method_9541(0, 5, 5, 5, 11, 11),    // west
            class_2248.method_9541(11, 5, 5, 16, 11, 11)}; // east

    public EnergyCableBlock(class_4970.class_2251 settings) {
        super(settings);
        // The default state has no connections and no glow. Each property set here must also be
        // registered in method_9515.
        method_9590(field_10647.method_11664().method_11657(NORTH, false).method_11657(SOUTH, false).method_11657(EAST, false)
                .method_11657(WEST, false).method_11657(UP, false).method_11657(DOWN, false).method_11657(LIT, false));
    }

    private static class_2746 prop(class_2350 d) {
        // The switch covers all six directions, so every side maps to exactly one property.
        return switch (d) { case field_11043 -> NORTH; case field_11035 -> SOUTH; case field_11034 -> EAST; case field_11039 -> WEST; case field_11036 -> UP; case field_11033 -> DOWN; };
    }

    private static boolean connectsTo(class_1936 world, class_2338 pos, class_2350 side) {
        class_2338 n = pos.method_10093(side);
        if (world.method_8320(n).method_26204() instanceof EnergyCableBlock) return true;
        // The storage lookup needs a class_1937; any other world view connects only to cables.
        // method_10153 gives the opposite side, so for NORTH the neighbor to the north is asked
        // about its south face.
        return world instanceof class_1937 w
                && EnergyStorage.SIDED.find(w, n, side.method_10153()) != null;
    }

    private class_2680 computeState(class_1936 world, class_2338 pos, class_2680 state) {
        // All six directions are evaluated against the current world and stored in turn.
        for (class_2350 d : class_2350.values()) state = state.method_11657(prop(d), connectsTo(world, pos, d));
        return state;
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        return computeState(ctx.method_8045(), ctx.method_8037(), method_9564());
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 dir, class_2680 neighbor, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        // Only the side the update came from is recomputed.
        return state.method_11657(prop(dir), connectsTo(world, pos, dir));
    }

    /** Refresh all connections when a neighbor changes. */
    @Override
    public void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
        // A neighbor can gain or lose an energy storage without this cable's state being updated,
        // so all six sides are recomputed. Flag 2 sends the state to clients without notifying
        // neighbors.
        if (!world.field_9236) world.method_8652(pos, computeState(world, pos, state), 2);
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // The core is always present, and each connected side adds its arm by union.
        class_265 shape = CORE;
        if (state.method_11654(DOWN)) shape = class_259.method_1084(shape, ARMS[0]);
        if (state.method_11654(UP)) shape = class_259.method_1084(shape, ARMS[1]);
        if (state.method_11654(NORTH)) shape = class_259.method_1084(shape, ARMS[2]);
        if (state.method_11654(SOUTH)) shape = class_259.method_1084(shape, ARMS[3]);
        if (state.method_11654(WEST)) shape = class_259.method_1084(shape, ARMS[4]);
        if (state.method_11654(EAST)) shape = class_259.method_1084(shape, ARMS[5]);
        return shape;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // All seven properties must be registered here, otherwise the constructor's default state
        // cannot set them.
        builder.method_11667(NORTH, SOUTH, EAST, WEST, UP, DOWN, LIT);
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // movedLastSecond holds what the entity moved over its last 20-tick window, so dividing by
        // 20 gives an average per tick. For example, 10240 moved shows as ~512 E/t.
        if (!world.field_9236 && world.method_8321(pos) instanceof EnergyCableBlockEntity cable)
            player.method_7353(class_2561.method_43470("Conduit: " + cable.buffer.amount + "/" + cable.buffer.getCapacity()
                    + " E buffered — " + (cable.movedLastSecond > 0 ? "~" + (cable.movedLastSecond / 20) + " E/t flowing" : "idle")), true);
        // The use is claimed whether or not a cable entity was found.
        return class_1269.method_29236(world.field_9236);
    }

    @Override public class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }

    @Nullable @Override public class_2586 method_10123(class_2338 pos, class_2680 state) { return new EnergyCableBlockEntity(pos, state); }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        if (world.field_9236) return null;
        // The ticker exists only on the server and only for the ENERGY_CABLE type.
        return method_31618(type, ModBlockEntities.ENERGY_CABLE, (w, pos, st, be) -> EnergyCableBlockEntity.serverTick(w, pos, st, be));
    }
}
