/*
 * Tints the shared trim texture with a color chosen by the mech's plating tier and draws it over
 * the model at full opacity. A negative tier skips the layer. tierColor maps gold, diamond and
 * netherite to fixed RGB multipliers, and any other value gets the iron gray.
 */
package com.elrirel.client.render;

import com.elrirel.ElriRel;
import com.elrirel.client.model.MechModel;
import com.elrirel.entity.MechEntity;
import com.elrirel.item.ModuleItem;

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

/** Tier tinting for the whole plating set: iron gray through netherite violet. */
@Environment(EnvType.CLIENT)
public class MechTrimLayer extends class_3887<MechEntity, MechModel> {
    private static final class_2960 TRIM = ElriRel.id("textures/entity/mech_trim.png");

    public MechTrimLayer(class_3883<MechEntity, MechModel> parent) {
        super(parent);
    }

    /**
     * Returns a new three-element RGB array with each channel in 0-1, which method_2828 multiplies
     * into the trim texture. The case labels must stay compile-time constants for this switch to
     * build.
     */
    private static float[] tierColor(int tier) {
        return switch (tier) {
            case ModuleItem.TIER_GOLD -> new float[] {0.91F, 0.78F, 0.30F};
            case ModuleItem.TIER_DIAMOND -> new float[] {0.24F, 0.77F, 0.91F};
            case ModuleItem.TIER_NETHERITE -> new float[] {0.45F, 0.36F, 0.48F};
            default -> new float[] {0.78F, 0.80F, 0.82F}; // iron
        };
    }

    @Override
    public void method_4199(class_4587 poseStack, class_4597 buffer, int packedLight, MechEntity mech,
            float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        int tier = mech.getPlatingTier();
        // A negative tier leaves the model with no trim at all.
        if (tier < 0) {
            return;
        }
        float[] rgb = tierColor(tier);
        class_4588 consumer = buffer.getBuffer(class_1921.method_23578(TRIM));
        this.method_17165().method_2828(poseStack, consumer, packedLight,
                class_4608.field_21444, rgb[0], rgb[1], rgb[2], 1.0F);
    }
}
