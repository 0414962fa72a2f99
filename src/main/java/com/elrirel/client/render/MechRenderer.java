package com.elrirel.client.render;

import com.elrirel.ElriRel;
import com.elrirel.client.model.MechModel;
import com.elrirel.entity.MechEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_927;

/** The mech renderer: base model plus accent, trim, damage and glow layers. */
@Environment(EnvType.CLIENT)
public class MechRenderer extends class_927<MechEntity, MechModel> {
    private static final class_2960 TEXTURE = ElriRel.id("textures/entity/mech.png");
    /** Uniform render scale applied to the pose stack. */
    private static final float SCALE = 1.95F;

    public MechRenderer(class_5617.class_5618 context) {
        // 1.1F is the shadow radius passed to the parent renderer.
        super(context, new MechModel(context.method_32167(MechModel.LAYER)), 1.1F);
        // order: tinted accents, plating trim, then the damage and glow overlays
        this.method_4046(new MechAccentLayer(this));
        this.method_4046(new MechTrimLayer(this));
        this.method_4046(new MechDamageLayer(this));
        this.method_4046(new MechGlowLayer(this));
    }

    @Override
    public void method_4072(MechEntity mech, float entityYaw, float partialTicks,
            class_4587 poseStack, class_4597 buffer, int packedLight) {
        // first-person pilots never draw their own mech's shell
        class_310 mc = class_310.method_1551();
        // All three conditions must hold: first-person view, a local player exists, and that
        // player is riding this mech. Otherwise the normal render runs.
        if (mc.field_1690.method_31044().method_31034()
                && mc.field_1724 != null && mech.method_5626(mc.field_1724)) {
            return;
        }
        super.method_4072(mech, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    protected void method_4042(MechEntity entity, class_4587 poseStack, float partialTick) {
        // This scale applies to the model and to every layer, because they share this pose stack.
        poseStack.method_22905(SCALE, SCALE, SCALE);
        if (entity.isWrecked()) {
            // offset for the grounded wreck
            poseStack.method_22904(0.0, 0.42, 0.0);
        }
    }

    @Override
    public class_2960 method_3931(MechEntity entity) {
        return TEXTURE;
    }
}
