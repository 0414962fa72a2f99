/*
 * Defines an energy cell block whose instance carries a capacity and transfer rate that its block
 * entity copies when created. A CHARGE property from 0 to 4 serves as a gauge, set by
 * EnergyCellBlockEntity.serverTick. Using the block with an item priced by
 * ChargingPadBlock.chargeValue adds that energy; using it with anything else reports the stored
 * amount and a percentage.
 */
package com.elrirel.block;

import com.elrirel.registry.ModBlockEntities;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/**
 * A storage tier of the energy network. Its block entity holds the energy; right-click with a charge
 * item (see {@link ChargingPadBlock#chargeValue}) to fill it, or with anything else to read its level.
 */
public class EnergyCellBlock extends class_2237 {
    /** 0..4 charge gauge. */
    public static final class_2758 CHARGE = class_2758.method_11867("charge", 0, 4);

    /**
     * Each tier is a separate block instance with its own values. EnergyCellBlockEntity reads them
     * only in its constructor.
     */
    public final long capacity;
    public final long transfer;

    public EnergyCellBlock(long capacity, long transfer, class_4970.class_2251 settings) {
        super(settings);
        this.capacity = capacity;
        this.transfer = transfer;
        // A new cell shows an empty gauge.
        method_9590(field_10647.method_11664().method_11657(CHARGE, 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(CHARGE); }

    @Override public class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }

    @Nullable @Override public class_2586 method_10123(class_2338 pos, class_2680 state) { return new EnergyCellBlockEntity(pos, state); }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // The server-only ticker drives the gauge.
        if (world.field_9236) return null;
        return method_31618(type, ModBlockEntities.ENERGY_CELL, (w, pos, st, be) -> EnergyCellBlockEntity.serverTick(w, pos, st, be));
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (!(world.method_8321(pos) instanceof EnergyCellBlockEntity cell)) return class_1269.field_5811;
        int charge = ChargingPadBlock.chargeValue(player.method_5998(hand));
        if (charge > 0) {
            if (!world.field_9236) {
                // A full cell keeps the item and only shows the message, but the use still counts
                // as handled.
                if (cell.buffer.amount >= cell.buffer.getCapacity()) {
                    player.method_7353(class_2561.method_43471("message.elrirel.pad_full"), true);
                } else {
                    // The sum is clamped: at capacity 200000 and amount 199800, an item worth 500
                    // gives 200000, and the item is still used.
                    cell.buffer.amount = Math.min(cell.buffer.getCapacity(), cell.buffer.amount + charge);
                    cell.method_5431();
                    // The stack is fetched from the hand again, and one item is removed unless the
                    // player's field_7477 flag is set.
                    if (!player.method_31549().field_7477) player.method_5998(hand).method_7934(1);
                }
            }
            return class_1269.method_29236(world.field_9236);
        }
        if (!world.field_9236) {
            // The arithmetic is long and integer, and Math.max avoids dividing by zero. 49999 of
            // 200000 gives 4999900 / 200000 = 24 percent.
            int pct = (int) (100 * cell.buffer.amount / Math.max(1L, cell.buffer.getCapacity()));
            player.method_7353(class_2561.method_43470("Capacitor: " + cell.buffer.amount + "/" + cell.buffer.getCapacity() + " E (" + pct + "%)"), true);
        }
        return class_1269.method_29236(world.field_9236);
    }
}
