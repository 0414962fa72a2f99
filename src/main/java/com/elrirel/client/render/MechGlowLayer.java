/*
 * Draws a fullbright glow texture over the mech's model, and skips it entirely once the mech is
 * wrecked. Below 35% health the opacity is dimmed on some ticks. A hash of the tick age and the
 * entity id decides which ticks, so damaged mechs flicker out of step with one another.
 */
package com.elrirel.client.render;

import com.elrirel.ElriRel;
import com.elrirel.client.model.MechModel;
import com.elrirel.entity.MechEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;

/** Fullbright glow overlay that flickers when the mech is badly damaged. */
@Environment(EnvType.CLIENT)
public class MechGlowLayer extends class_3887<MechEntity, MechModel> {
    private static final class_1921 GLOW = class_1921.method_23026(
            ElriRel.id("textures/entity/mech_glow.png"));

    public MechGlowLayer(class_3883<MechEntity, MechModel> parent) {
        super(parent);
    }

    @Override
    public void method_4199(class_4587 poseStack, class_4597 buffer, int packedLight, MechEntity mech,
            float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (mech.isWrecked()) {
            return;
        }
        float alpha = 1.0F;
        float frac = mech.method_6032() / mech.method_6063();
        if (frac < 0.35F) {
            // pseudo-random flicker derived from the entity's age and id
            int t = mech.field_6012;
            // The mask binds after the addition, so the whole sum, overflowed or not, is cut to
            // 0-255. About 40 of those 256 values dim the glow.
            int n = t * 40503 + mech.method_5628() * 947 & 0xFF;
            if (n < 40) {
                // An n of 20 gives 0.15 + 0.30 × 0.5 = 0.30, and n just under 40 stays below 0.45.
                alpha = 0.15F + 0.30F * (n / 40.0F);
            }
        }
        class_4588 consumer = buffer.getBuffer(GLOW);
        this.method_17165().method_2828(poseStack, consumer, 0xF000F0,
                class_4608.field_21444, 1.0F, 1.0F, 1.0F, alpha);
    }
}
