/*
 * Draws a translucent cracked-armor texture over the mech's model as a render layer, and picks its
 * opacity from the mech's state on every render call. A wrecked mech gets the overlay at full
 * opacity. Otherwise the current-to-maximum health fraction picks one of two lighter tiers, and at
 * half health or above the layer draws nothing.
 */
package com.elrirel.client.render;

import com.elrirel.ElriRel;
import com.elrirel.client.model.MechModel;
import com.elrirel.entity.MechEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;

/** Cracked-armor overlay that keeps pace with the mech's health bar. */
@Environment(EnvType.CLIENT)
public class MechDamageLayer extends class_3887<MechEntity, MechModel> {
    /**
     * Overlay texture that is drawn translucent on top of the base model once the mech is below
     * half health.
     */
    private static final class_2960 DAMAGE = ElriRel.id("textures/entity/mech_damage.png");

    public MechDamageLayer(class_3883<MechEntity, MechModel> parent) {
        super(parent);
    }

    @Override
    public void method_4199(class_4587 poseStack, class_4597 buffer, int packedLight, MechEntity mech,
            float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // For example, 30 of 100 health gives 0.30, which lands in the 0.45 tier, while 20 of 100
        // gives 0.20 and the 0.85 tier.
        float frac = mech.method_6032() / mech.method_6063();
        float alpha;
        if (mech.isWrecked()) {
            alpha = 1.0F;
        } else if (frac < 0.25F) {
            alpha = 0.85F;
        } else if (frac < 0.50F) {
            alpha = 0.45F;
        } else {
            return;
        }
        class_4588 consumer = buffer.getBuffer(class_1921.method_23580(DAMAGE));
        this.method_17165().method_2828(poseStack, consumer, packedLight,
                class_4608.field_21444, 1.0F, 1.0F, 1.0F, alpha);
    }
}
