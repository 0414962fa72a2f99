/*
 * Defines the terminal block, which creates a TerminalBlockEntity and, on the server, opens a
 * TerminalMenu bound to that entity when the block is used. The screen factory writes the block
 * position into the opening data and supplies a translatable title. The menu receives the block
 * entity object directly.
 */
package com.elrirel.block;

import com.elrirel.menu.TerminalMenu;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/** Terminal block: opens the terminal menu over the storage adjacent to it. */
public class TerminalBlock extends class_2237 {

    public TerminalBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new TerminalBlockEntity(pos, state);
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
                                  class_1268 hand, class_3965 hit) {
        // Only the server opens the menu, and only when a terminal entity exists at the position.
        if (!level.field_9236 && level.method_8321(pos) instanceof TerminalBlockEntity terminal) {
            player.method_17355(new ExtendedScreenHandlerFactory() {
                @Override
                public void writeScreenOpeningData(class_3222 serverPlayer, class_2540 buf) {
                    // The block position is the only data written for the client when the screen
                    // opens.
                    buf.method_10807(pos);
                }

                @Override
                public class_2561 method_5476() {
                    return class_2561.method_43471("block.elrirel.terminal");
                }

                @Override
                public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 p) {
                    return new TerminalMenu(syncId, playerInventory, terminal);
                }
            });
        }
        // The result depends only on the side, so the use counts as handled whether or not a menu
        // was opened.
        return class_1269.method_29236(level.field_9236);
    }
}
