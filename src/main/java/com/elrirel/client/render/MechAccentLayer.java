/*
 * Adds a second pass over the mech's model. It reads the accent colour's components through
 * method_7787 and draws the whole parent model again with the accent texture. That pass is tinted
 * with those components at full alpha, using packedLight and overlay field_21444.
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

@Environment(EnvType.CLIENT)
public class MechAccentLayer extends class_3887<MechEntity, MechModel> {

	private static final class_2960 ACCENT = ElriRel.id("textures/entity/mech_accent.png");

	public MechAccentLayer(class_3883<MechEntity, MechModel> parent) {
		super(parent);
	}

	@Override
	public void method_4199(class_4587 poseStack, class_4597 buffer, int packedLight, MechEntity mech, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
		// Indices 0, 1 and 2 are used as red, green and blue, so the array must hold at least
		// three values.
		float[] rgb = mech.getAccentColor().method_7787();
		class_4588 consumer = buffer.getBuffer(class_1921.method_23578(ACCENT));
		method_17165().method_2828(poseStack, consumer, packedLight, class_4608.field_21444, rgb[0], rgb[1], rgb[2], 1f);
	}
}
