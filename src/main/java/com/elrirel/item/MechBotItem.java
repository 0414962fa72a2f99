/*
 * Deploys a bot entity when the item is used on a block, and only on a class_3218 world. The bot
 * stands centred on the block beside the clicked face, faces back toward the user and is owned by
 * them. One item is used up unless the user's field_7477 ability flag is set.
 */
package com.elrirel.item;

import com.elrirel.entity.MechBotEntity;
import com.elrirel.registry.ModEntities;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/** Right-click a block to deploy a MechBot facing the user. */
public class MechBotItem extends class_1792 {
    public MechBotItem(class_1792.class_1793 settings) { super(settings); }

    @Override
    public class_1269 method_7884(class_1838 ctx) {
        class_1937 world = ctx.method_8045();
        // On any world that is not a class_3218, nothing is spawned and field_5812 is returned.
        if (!(world instanceof class_3218 sw)) return class_1269.field_5812;
        class_2338 pos = ctx.method_8037().method_10093(ctx.method_8038());
        MechBotEntity bot = ModEntities.MECHBOT.method_5883(sw);
        if (bot == null) return class_1269.field_5814;
        class_1657 player = ctx.method_8036();
        // Adding 180 degrees turns the bot to face the user, and with no user it gets yaw 0.
        float yaw = player != null ? player.method_36454() + 180.0F : 0.0F;
        bot.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, 0);
        if (player != null) bot.setOwner(player);
        sw.method_8649(bot);
        world.method_8396(null, pos, class_3417.field_21077, class_3419.field_15245, 0.7F, 1.8F);
        if (player == null || !player.method_31549().field_7477) ctx.method_8041().method_7934(1);
        return class_1269.field_21466;
    }
}
