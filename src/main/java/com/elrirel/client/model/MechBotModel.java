/*
 * Builds and animates the MechBot model. createBodyLayer defines a body with four child parts
 * (lamp, axe, sensor, blade) and two legs, and the constructor picks each one out by the names
 * used there. method_2819 sets visibility and rotations each frame, and method_2828 then draws the
 * whole root. getBody and getLamp hand the same parts to MechBotLightLayer, so the lamp overlay
 * reuses the body's current rotation.
 */
package com.elrirel.client.model;

import com.elrirel.ElriRel;
import com.elrirel.entity.MechBotEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5601;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_583;
import net.minecraft.class_630;

/** MechBot — compact humanoid utility robot. */
@Environment(EnvType.CLIENT)
public class MechBotModel extends class_583<MechBotEntity> {

	public static final class_5601 LAYER = new class_5601(ElriRel.id("mechbot"), "main");

	private final class_630 root;
	private final class_630 body;
	private final class_630 rightLeg;
	private final class_630 leftLeg;
	private final class_630 axe;
	private final class_630 sensor;
	private final class_630 blade;
	private final class_630 lamp;

	public MechBotModel(class_630 root) {
		this.root = root;
		this.body = root.method_32086("body");
		this.rightLeg = root.method_32086("right_leg");
		this.leftLeg = root.method_32086("left_leg");
		// axe, sensor, blade and lamp are looked up on body, not root, because they were added as
		// its children and follow its sway and yaw.
		this.axe = body.method_32086("axe");
		this.sensor = body.method_32086("sensor");
		this.blade = body.method_32086("blade");
		this.lamp = body.method_32086("lamp");
	}

	/** Body part shared with overlay layers so they stay aligned with the drift. */
	public class_630 getBody() {
		return body;
	}

	/** Exposed for the status lamp layer. */
	public class_630 getLamp() {
		return lamp;
	}

	public static class_5607 createBodyLayer() {
		class_5609 mesh = new class_5609();
		class_5610 root = mesh.method_32111();

		class_5610 body = root.method_32117("body", class_5606.method_32108()
			.method_32101(0, 0).method_32097(-3.5f, -7f, -3.5f, 7f, 7f, 7f)
			.method_32101(28, 0).method_32097(-2.5f, -6f, -3.9f, 5f, 3f, 1f)
			.method_32101(0, 14).method_32097(-0.5f, -9.5f, -0.5f, 1f, 3f, 1f)
			.method_32101(28, 4).method_32097(-4f, -5.5f, -1.5f, 1f, 4f, 3f)
			.method_32101(28, 4).method_32097(3f, -5.5f, -1.5f, 1f, 4f, 3f),
			class_5603.method_32090(0f, 20f, 0f));

		// The lamp box starts at y -10.2, above the antenna box on the body that spans -9.5 to
		// -6.5.
		body.method_32117("lamp", class_5606.method_32108()
			.method_32101(4, 14).method_32097(-1f, -10.2f, -1f, 2f, 1f, 2f),
			class_5603.field_27701);

		body.method_32117("axe", class_5606.method_32108()
			.method_32101(12, 14).method_32097(4f, -5f, -2.5f, 1f, 3f, 5f),
			class_5603.field_27701);

		body.method_32117("sensor", class_5606.method_32108()
			.method_32101(24, 14).method_32097(-1.5f, -5f, -6f, 3f, 2f, 3f),
			class_5603.field_27701);

		body.method_32117("blade", class_5606.method_32108()
			.method_32101(40, 14).method_32097(-4f, -3f, -5f, 8f, 3f, 1f),
			class_5603.field_27701);

		root.method_32117("right_leg", class_5606.method_32108()
			.method_32101(44, 0).method_32097(-1f, 0f, -1f, 2f, 4f, 2f),
			class_5603.method_32090(-2f, 20f, 0f));
		// The left leg reuses texture offset 44,0 and adds a method_32096 call before its box,
		// unlike the right leg; the two pivots sit 2 units either side of centre at height 20.
		root.method_32117("left_leg", class_5606.method_32108()
			.method_32101(44, 0).method_32096().method_32097(-1f, 0f, -1f, 2f, 4f, 2f),
			class_5603.method_32090(2f, 20f, 0f));

		return class_5607.method_32110(mesh, 64, 32);
	}

	@Override
	public void method_2819(MechBotEntity bot, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// At most one of the three upgrade parts is shown, the one matching getUpgrade; any other
		// upgrade value hides all three, while the lamp is never hidden here.
		axe.field_3665 = bot.getUpgrade() == MechBotEntity.UPGRADE_AXE;
		sensor.field_3665 = bot.getUpgrade() == MechBotEntity.UPGRADE_XRAY;
		blade.field_3665 = bot.getUpgrade() == MechBotEntity.UPGRADE_FLATTEN;

		// The swing is scaled by 1.2 and by limbSwingAmount, so at amount 0 both legs rest at 0;
		// the right leg gets the value and the left its negative, so they always mirror.
		float swing = class_3532.method_15362(limbSwing * 0.9f) * 1.2f * limbSwingAmount;
		rightLeg.field_3654 = swing;
		leftLeg.field_3654 = -swing;

		// gentle idle sway + drift steering
		body.field_3674 = class_3532.method_15374(ageInTicks * 0.09f) * 0.03f;
		// netHeadYaw is converted from degrees and cut to 30 percent: 30 degrees gives 0.5236 ×
		// 0.3 ≈ 0.157 of body yaw.
		body.field_3675 = netHeadYaw * (float) (Math.PI / 180.0) * 0.3f;
	}

	/**
	 * Drawing from root covers the body, its children and both legs in one call with the same tint
	 * and alpha.
	 */
	public void method_2828(class_4587 poseStack, class_4588 buffer, int packedLight, int packedOverlay,
			float red, float green, float blue, float alpha) {
		root.method_22699(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
