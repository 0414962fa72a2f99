/*
 * Draws the sentry drone from DroneModel with a vertical bob, a slow spin and faster rotors. All
 * three are driven by the entity's age plus partialTick, so motion stays smooth between ticks. The
 * transform is pushed and popped before control passes to the parent render.
 */
package com.elrirel.client.render;

import com.elrirel.ElriRel;
import com.elrirel.client.model.DroneModel;
import com.elrirel.entity.DroneEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;

@Environment(EnvType.CLIENT)
public class DroneRenderer extends class_897<DroneEntity> {

	private static final class_2960 TEXTURE = ElriRel.id("textures/entity/sentry_drone.png");

	private final DroneModel model;

	public DroneRenderer(class_5617.class_5618 context) {
		super(context);
		this.model = new DroneModel(context.method_32167(DroneModel.LAYER));
		this.field_4673 = 0.4f;
	}

	@Override
	public void method_3936(DroneEntity drone, float entityYaw, float partialTick, class_4587 poseStack, class_4597 buffer, int packedLight) {
		poseStack.method_22903();
		float age = drone.field_6012 + partialTick;
		// The vertical offset swings 0.06 either side of 0.35 as age grows.
		poseStack.method_22904(0.0, 0.35 + class_3532.method_15374(age * 0.12f) * 0.06, 0.0);
		poseStack.method_22907(class_7833.field_40716.rotationDegrees(age * 1.2f));
		// The negative x and y scale flips the model, and the -1.5 shift that follows moves it
		// back into place; the two steps belong together.
		poseStack.method_22905(-1f, -1f, 1f);
		poseStack.method_22904(0.0, -1.5, 0.0);

		// Rotor yaw is set fresh each frame from age, 1.7 per tick, on the one model this renderer
		// holds, so a value from an earlier drone never carries over.
		model.rotors.field_3675 = age * 1.7f;

		class_4588 consumer = buffer.getBuffer(class_1921.method_23578(TEXTURE));
		model.root.method_22699(poseStack, consumer, packedLight, class_4608.field_21444, 1f, 1f, 1f, 1f);

		poseStack.method_22909();
		super.method_3936(drone, entityYaw, partialTick, poseStack, buffer, packedLight);
	}

	@Override
	public class_2960 method_3931(DroneEntity drone) {
		return TEXTURE;
	}
}
