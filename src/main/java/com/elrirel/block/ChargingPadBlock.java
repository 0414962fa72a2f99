/*
 * Defines a pad block one-eighth of a block tall whose block entity holds an energy buffer. Only
 * the server gets a ticker, and it calls ChargingPadBlockEntity.serverTick. Using the pad with a
 * charge item adds that item's value to the buffer, and using it with an empty hand reports the
 * current level. chargeValue is static and public, so EnergyCellBlock prices its charge items with
 * the same table.
 */
package com.elrirel.block;

import com.elrirel.registry.ModBlockEntities;
import com.elrirel.registry.ModItems;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/**
 * Charging Pad — a thin slab that charges the jet boots and servo gauntlets of nearby players, and
 * charges and slowly repairs any mech standing on it. Right-click with a charge item to fill it.
 */
public class ChargingPadBlock extends class_2237 {
    /** Energy a right-clicked item adds to a pad or capacitor; 0 if the item is not a charge item. */
    public static int chargeValue(class_1799 stack) {
        // The stack is tested against the three items in order and the first match decides. Any
        // other item, an empty stack included, gives 0, which callers read as "not a charge item".
        if (stack.method_31574(class_1802.field_8725)) return 25;
        if (stack.method_31574(class_1802.field_8793)) return 240;
        if (stack.method_31574(ModItems.ENERGY_CELL)) return 500;
        return 0;
    }

    /**
     * In pixel units this is 16 by 2 by 16: the full footprint, two pixels high.
     */
    private static final class_265 SHAPE = class_2248.method_9541(0, 0, 0, 16, 2, 16);

    public ChargingPadBlock(class_4970.class_2251 settings) { super(settings); }

    @Override public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return SHAPE; }
    @Override public class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }
    @Nullable @Override public class_2586 method_10123(class_2338 pos, class_2680 state) { return new ChargingPadBlockEntity(pos, state); }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // On the client no ticker is returned. method_31618 yields the lambda only when the
        // requested type is CHARGING_PAD.
        if (world.field_9236) return null;
        return method_31618(type, ModBlockEntities.CHARGING_PAD, (w, pos, st, be) -> ChargingPadBlockEntity.serverTick(w, pos, st, be));
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // Without a pad block entity at this position the use passes, and nothing is read or
        // consumed.
        if (!(world.method_8321(pos) instanceof ChargingPadBlockEntity pad)) return class_1269.field_5811;
        class_1799 stack = player.method_5998(hand);
        long value = chargeValue(stack);
        if (value > 0) {
            if (!world.field_9236) {
                // When the pad is full the item is kept and the method returns at once, with a
                // different result from the normal path.
                if (pad.buffer.amount >= pad.buffer.getCapacity()) { player.method_7353(class_2561.method_43471("message.elrirel.pad_full"), true); return class_1269.field_5814; }
                // The amount is written directly, outside any transaction, so onFinalCommit does
                // not fire and method_5431 below marks the entity dirty instead. Overflow is
                // clamped: with capacity 10000 and amount 9900, an item worth 500 gives 10000, and
                // the extra 400 is dropped even though the item is still used.
                pad.buffer.amount = Math.min(pad.buffer.getCapacity(), pad.buffer.amount + value);
                pad.method_5431();
                // One item is removed unless the player's field_7477 ability flag is set.
                if (!player.method_31549().field_7477) stack.method_7934(1);
                world.method_8396(null, pos, class_3417.field_21077, class_3419.field_15245, 0.6f, 1.6f);
            }
            // Both sides return here, but only the server changed the buffer. The result depends
            // on field_9236.
            return class_1269.method_29236(world.field_9236);
        }
        // The level is reported only for an empty hand. Any other non-charge item falls through
        // and passes.
        if (stack.method_7960()) {
            if (!world.field_9236)
                player.method_7353(class_2561.method_43470("Charging pad: " + pad.buffer.amount + " / " + pad.buffer.getCapacity() + " E"), true);
            return class_1269.method_29236(world.field_9236);
        }
        return class_1269.field_5811;
    }
}
