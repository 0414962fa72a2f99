package com.elrirel.client.render;

import com.elrirel.ElriRel;
import com.elrirel.client.model.MechBotModel;
import com.elrirel.entity.MechBotEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_3532;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;

/** Draws the status lamp as an emissive layer in the status colour. */
@Environment(EnvType.CLIENT)
public class MechBotLightLayer extends class_3887<MechBotEntity, MechBotModel> {

	/**
	 * Emissive render type so the lamp glows regardless of world light.
	 */
	private static final class_1921 LAMP =
		class_1921.method_23026(ElriRel.id("textures/entity/mechbot_lamp.png"));

	public MechBotLightLayer(class_3883<MechBotEntity, MechBotModel> parent) {
		super(parent);
	}

	// RGB lamp colour per status value; unknown values use the default blue.
	private static float[] statusColor(int status) {
		switch (status) {
			case MechBotEntity.STATUS_WORKING: return new float[] {0.30f, 0.95f, 0.35f};
			case MechBotEntity.STATUS_RETURNING: return new float[] {0.98f, 0.85f, 0.20f};
			case MechBotEntity.STATUS_FAULT: return new float[] {1.00f, 0.25f, 0.22f};
			// Includes STATUS_IDLE and any unlisted value.
			default: return new float[] {0.28f, 0.55f, 1.00f};
		}
	}

	@Override
	public void method_4199(class_4587 poseStack, class_4597 buffer, int packedLight, MechBotEntity bot, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
		float[] rgb = statusColor(bot.getStatus());
		// a fault blinks; every other status pulses gently
		float alpha = bot.getStatus() == MechBotEntity.STATUS_FAULT
			? (bot.field_6012 / 5 % 2 == 0 ? 1f : 0.25f)
			: 0.8f + 0.2f * class_3532.method_15374(ageInTicks * 0.12f);

		class_4588 consumer = buffer.getBuffer(LAMP);
		MechBotModel model = method_17165();
		// draw the lamp with the shared body's current transform so it tracks the drift
		poseStack.method_22903();
		// Applies body's pivot and rotation first because the lamp is a child; without it the lamp
		// would not follow the sway.
		model.getBody().method_22703(poseStack);
		model.getLamp().method_22699(poseStack, consumer, 0xF000F0,
			class_4608.field_21444, rgb[0], rgb[1], rgb[2], alpha);
		poseStack.method_22909();
	}
}
