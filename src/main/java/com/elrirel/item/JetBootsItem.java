/*
 * Boots item that holds an energy charge, with each model's capacity, thrust and hover costs and
 * motion tuning kept in public final fields set once by the constructor. The energy API overrides
 * limit transfers through that library, while the static addEnergy writes an "energy" tag
 * directly. The bar and tooltip methods read the stored charge back as a 0–13 step and a
 * stored/capacity line.
 */
package com.elrirel.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3532;

import org.jetbrains.annotations.Nullable;

import team.reborn.energy.api.base.SimpleEnergyItem;

/**
 * Energy boots. This item stores charge and shows it on the item bar.
 */
public class JetBootsItem extends class_1738 implements SimpleEnergyItem {
    public final int capacity;
    public final int thrustCost;
    public final int hoverCost;    // 0 = no hover
    public final double accel;
    public final double maxRise;
    public final double steer;

    public JetBootsItem(class_1741 material, int capacity, int thrustCost, int hoverCost,
                        double accel, double maxRise, double steer, class_1792.class_1793 settings) {
        super(material, class_1738.class_8051.field_41937, settings.method_7889(1));
        this.capacity = capacity;
        this.thrustCost = thrustCost;
        this.hoverCost = hoverCost;
        this.accel = accel;
        this.maxRise = maxRise;
        this.steer = steer;
    }

    /**
     * Any cost of zero or below counts as no hover, and the tooltip's hover line depends on this.
     */
    public boolean hasHover() { return hoverCost > 0; }

    @Override public long getEnergyCapacity(class_1799 stack) { return capacity; }
    /**
     * Through the energy API the boots accept at most 512 per transfer and give none back;
     * addEnergy below is not bound by the 512 limit.
     */
    @Override public long getEnergyMaxInput(class_1799 stack) { return 512; }
    @Override public long getEnergyMaxOutput(class_1799 stack) { return 0; }

    /** Charges the boots directly. Returns the amount absorbed. */
    public static int addEnergy(class_1799 boots, int amount) {
        // A stack whose item is not a JetBootsItem absorbs nothing, and the tag value is read as a
        // long and cast to int.
        if (!(boots.method_7909() instanceof JetBootsItem boot)) return 0;
        int current = (int) boots.method_7948().method_10537("energy");
        // Capped at the free space: capacity 10000, stored 9800 and amount 512 give moved 200 and
        // a stored value of 10000. A full stack or a non-positive amount leaves moved at zero or
        // below, so nothing is written and that value is returned.
        int moved = Math.min(amount, boot.capacity - current);
        if (moved > 0) {
            // The clamp keeps the stored value within 0..capacity even if the tag held a negative
            // value.
            boots.method_7948().method_10544("energy", class_3532.method_15340(current + moved, 0, boot.capacity));
        }
        return moved;
    }

    @Override public boolean method_31567(class_1799 stack) { return true; }

    @Override
    public int method_31569(class_1799 stack) {
        // Scales the charge to 0–13 and rounds, so 5000 of 10000 gives 6.5, which rounds to 7.
        return Math.round(13.0F * getStoredEnergy(stack) / capacity);
    }

    @Override
    public int method_31571(class_1799 stack) {
        return 0x3DE8F0;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43470(getStoredEnergy(stack) + " / " + capacity + " E").method_27692(class_124.field_1075));
        tooltip.add(class_2561.method_43470("Hold JUMP in the air to thrust").method_27692(class_124.field_1080));
        if (hasHover()) tooltip.add(class_2561.method_43470("Hold SNEAK in the air to hover").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("Charges on a Charging Pad or any item charger").method_27692(class_124.field_1063));
    }
}
