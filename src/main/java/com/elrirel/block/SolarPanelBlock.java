/*
 * Defines the solar panel block, which carries a per-block generation rate, creates a
 * SolarPanelBlockEntity for each placed panel and attaches that entity's tick on the server. Using
 * the block on the server shows the panel's buffer level and rate to the player. The entity reads
 * the rate from this block when it is constructed.
 */
package com.elrirel.block;

import com.elrirel.registry.ModBlockEntities;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/** Solar panel. Charges in sunlight and pushes its output to neighbouring energy storages. */
public class SolarPanelBlock extends class_2237 {

    /**
     * Energy per tick generated in sunlight; the block entity copies it at construction and
     * derives its buffer capacity and push limit from it.
     */
    public final int rate;

    public SolarPanelBlock(int rate, class_4970.class_2251 settings) {
        super(settings);
        this.rate = rate;
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new SolarPanelBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state,
                                                              class_2591<T> type) {
        // No ticker is returned on the client, so generation and pushing run only on the server,
        // and the ticker is attached only when the given type is the solar panel type.
        return level.field_9236 ? null : method_31618(type, ModBlockEntities.SOLAR_PANEL,
                (lvl, pos, st, panel) -> SolarPanelBlockEntity.serverTick(lvl, pos, st, panel));
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
                                  class_1268 hand, class_3965 hit) {
        if (!level.field_9236 && level.method_8321(pos) instanceof SolarPanelBlockEntity panel) {
            player.method_7353(class_2561.method_43470("Solar: " + panel.buffer.amount + "/"
                    + panel.buffer.getCapacity() + " E (" + rate + " E/t in sun)"), true);
        }
        // The result depends only on the side; the status line is sent from the server branch
        // alone, and the true flag shows it above the hotbar instead of in chat.
        return class_1269.method_29236(level.field_9236);
    }
}
