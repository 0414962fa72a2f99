/*
 * Acts as the block side of the charging chest and leaves all stored energy and items to
 * ChargingChestBlockEntity. It keeps the facing in the block state, creates the entity and picks
 * which of the entity's two static ticks runs on the client and which on the server. It turns
 * clicks into direct edits of the entity's buffer or into a menu open. Changes happen only where
 * world.field_9236 is false, while both sides return a result from method_29236.
 */
package com.elrirel.block;

import com.elrirel.registry.ModBlockEntities;

import net.minecraft.class_1264;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2753;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/**
 * Charging chest: an energy dock with a 96-slot inventory. Horizontal facing
 * like a chest; a charge item in hand tops up the buffer, an empty-handed
 * sneak-click reads the charge, a click opens the inventory.
 */
public class ChargingChestBlock extends class_2237 {
    public static final class_2753 FACING = class_2383.field_11177;
    /**
     * Pixel units: one pixel in from each side and two short of full height. One box serves every
     * facing because the footprint is square.
     */
    private static final class_265 SHAPE = class_2248.method_9541(1, 0, 1, 15, 14, 15);

    public ChargingChestBlock(class_4970.class_2251 settings) {
        super(settings);
        method_9590(field_10647.method_11664().method_11657(FACING, class_2350.field_11043));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // FACING must be registered here, or the constructor and placement could not set it on a
        // state.
        builder.method_11667(FACING);
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 context) {
        // Facing is the reverse of the context's direction, so the front points back toward
        // whoever placed it.
        return method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        // The block entity renderer draws the body, lid and lock; the lid uses the openness value.
        return class_2464.field_11456;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new ChargingChestBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // method_31618 yields a ticker only when type is CHARGING_CHEST, so other block entity
        // types get none.
        return world.field_9236
                ? method_31618(type, ModBlockEntities.CHARGING_CHEST, ChargingChestBlockEntity::lidAnimateTick)
                : method_31618(type, ModBlockEntities.CHARGING_CHEST, ChargingChestBlockEntity::serverTick);
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // With no ChargingChestBlockEntity at pos the click is not handled here and field_5811 is
        // returned.
        if (world.method_8321(pos) instanceof ChargingChestBlockEntity chest) {
            class_1799 held = player.method_5998(hand);
            int charge = ChargingPadBlock.chargeValue(held);
            if (charge > 0) { // charge item in hand: top up the dock
                if (!world.field_9236) {
                    // A full buffer is checked before anything is spent, so clicking a full dock
                    // with a charge item only shows the message. Example: with 199,990 of 200,000
                    // stored, a charge of 50 gives 200,000 and still uses up the item.
                    if (chest.buffer.amount >= chest.buffer.getCapacity()) {
                        player.method_7353(class_2561.method_43471("message.elrirel.pad_full"), true);
                    } else {
                        // Clamped to capacity, so the last item may add less than its full charge.
                        // One item is still used up unless the player is in creative mode.
                        chest.buffer.amount = Math.min(chest.buffer.getCapacity(), chest.buffer.amount + charge);
                        chest.method_5431();
                        if (!player.method_31549().field_7477) {
                            held.method_7934(1);
                        }
                    }
                }
                return class_1269.method_29236(world.field_9236);
            }
            // A sneak-click with a non-charge item in hand skips this branch and opens the menu
            // below.
            if (player.method_21823() && held.method_7960()) { // empty-handed sneak-click: readout
                if (!world.field_9236) {
                    player.method_7353(class_2561.method_43470("Dock: " + chest.buffer.amount + " / " + chest.buffer.getCapacity() + " E"), true);
                }
                return class_1269.method_29236(world.field_9236);
            }
            if (!world.field_9236) {
                // The entity is its own menu factory, so its createMenu builds the
                // ChargingChestMenu.
                player.method_17355(chest);
            }
            return class_1269.method_29236(world.field_9236);
        }
        return class_1269.field_5811;
    }

    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Contents drop only when the block itself changes, not when only the state, such as
        // FACING, changes. They drop before super so the entity is still there to read.
        if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof ChargingChestBlockEntity chest) {
            class_1264.method_5451(world, pos, chest);
        }
        super.method_9536(state, world, pos, newState, moved);
    }
}
