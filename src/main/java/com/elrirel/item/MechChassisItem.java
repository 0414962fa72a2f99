/*
 * Deploys a mech entity when the chassis is used on a block, and describes a saved mech in the
 * tooltip. Placement, item use and the server-only check follow the bot item's pattern, except
 * that the mech takes the user's own yaw. Saved state sits under the stack's "MechData" compound,
 * which restoreFromChassis reads before the entity is added to the world. The tooltip reads the
 * same compound for wreck status, hull percentage, energy and the filled module slots.
 */
package com.elrirel.item;

import com.elrirel.MechConfig;
import com.elrirel.entity.MechEntity;
import com.elrirel.registry.ModEntities;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1262;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

/**
 * Mech chassis. Right-click a block to deploy a {@link MechEntity}. If the stack holds saved
 * MechData, the deployed mech is restored from it.
 */
public class MechChassisItem extends class_1792 {
    public MechChassisItem(class_1792.class_1793 settings) { super(settings); }

    @Override
    public class_1269 method_7884(class_1838 ctx) {
        class_1937 world = ctx.method_8045();
        if (!(world instanceof class_3218 sw)) return class_1269.field_5812;
        class_2338 pos = ctx.method_8037().method_10093(ctx.method_8038());
        MechEntity mech = ModEntities.MECH.method_5883(sw);
        if (mech == null) return class_1269.field_5814;
        class_1657 player = ctx.method_8036();
        // Unlike the bot, the mech keeps the user's own yaw, so it faces the same way as the user.
        float yaw = player != null ? player.method_36454() : 0.0F;
        mech.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, 0);
        // The same yaw also goes into field_6283 and field_6241, so the three yaw values set here
        // agree at spawn.
        mech.field_6283 = yaw;
        mech.field_6241 = yaw;
        class_2487 chassis = ctx.method_8041().method_7969();
        // Restoring happens before method_8649 adds the mech, so it enters the world already
        // carrying the saved state. Without a MechData compound nothing is restored.
        if (chassis != null && chassis.method_10545("MechData")) {
            mech.restoreFromChassis(chassis.method_10562("MechData"));
        }
        sw.method_8649(mech);
        world.method_8396(null, pos, class_3417.field_14785, class_3419.field_15245, 0.8F, 0.6F);
        world.method_8396(null, pos, class_3417.field_21077, class_3419.field_15245, 1.0F, 0.8F);
        if (player == null || !player.method_31549().field_7477) ctx.method_8041().method_7934(1);
        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        class_2487 chassis = stack.method_7969();
        if (chassis == null || !chassis.method_10545("MechData")) {
            tooltip.add(class_2561.method_43470("Factory-fresh chassis").method_27692(class_124.field_1080));
            return;
        }
        class_2487 data = chassis.method_10562("MechData");
        if (data.method_10577("Wrecked")) {
            tooltip.add(class_2561.method_43470("WRECKED — repair before deploying into a fight").method_27692(class_124.field_1061));
        }
        double maxHp = MechConfig.get().mechMaxHealth;
        // Health over the configured max as a rounded percentage; the divisor is at least 1, so a
        // zero max cannot divide by zero. Health 150 of 200 gives 75, while 250 of 200 gives 125,
        // which the min below shows as 100.
        int pct = (int) Math.round(100.0 * data.method_10583("Health") / Math.max(1.0, maxHp));
        tooltip.add(class_2561.method_43470("Hull " + Math.min(100, pct) + "%  |  Energy " + data.method_10550("Energy") + " E")
                .method_27692(class_124.field_1080));
        // Nine slots; slot names come from MechEntity by index, so this count must match what
        // disassemble saves.
        class_2371<class_1799> modules = class_2371.method_10213(MechEntity.MODULE_SLOTS, class_1799.field_8037);
        class_1262.method_5429(data.method_10562("Modules"), modules);
        for (int i = 0; i < modules.size(); i++) {
            // Empty slots are skipped, so only filled modules are listed, each under the name for
            // its slot index.
            if (!modules.get(i).method_7960()) {
                tooltip.add(class_2561.method_43470(MechEntity.slotName(i) + ": ").method_27692(class_124.field_1063)
                        .method_10852(modules.get(i).method_7964().method_27661().method_27692(class_124.field_1075)));
            }
        }
    }
}
