/*
 * Draws energy bolts as two crossed textured fins instead of a model. The render method turns the
 * pose to the bolt's velocity, lifts it to half the entity's height, spins it over time and calls
 * fin twice, 90 degrees apart. Each fin writes two quads with opposite vertex order through
 * vertex, always at light 0xF000F0 rather than packedLight.
 */
package com.elrirel.client.render;

import com.elrirel.ElriRel;
import com.elrirel.entity.EnergyBoltEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** Renders energy bolts as 3D crossed-quad bolts. */
@Environment(EnvType.CLIENT)
public class EnergyBoltRenderer extends class_897<EnergyBoltEntity> {

	private static final class_2960 TEXTURE = ElriRel.id("textures/entity/energy_bolt.png");
	private static final float LENGTH = 1.1f;
	private static final float WIDTH = 0.18f;

	public EnergyBoltRenderer(class_5617.class_5618 context) {
		super(context);
		this.field_4673 = 0f;
	}

	@Override
	public void method_3936(EnergyBoltEntity bolt, float entityYaw, float partialTick, class_4587 poseStack, class_4597 buffer, int packedLight) {
		poseStack.method_22903();

		// Align the bolt with its travel direction.
		class_243 velocity = bolt.method_18798();
		// Bolts whose squared speed is 1.0E-4 or less, a speed of 0.01 or less, keep the default
		// orientation, since such a small vector gives no steady heading.
		if (velocity.method_1027() > 1.0E-4) {
			// Yaw comes from the x and z components; pitch comes from y against the horizontal
			// length given by method_37267.
			float yRot = (float) (class_3532.method_15349(velocity.field_1352, velocity.field_1350) * (180.0 / Math.PI));
			float xRot = (float) (class_3532.method_15349(velocity.field_1351, velocity.method_37267()) * (180.0 / Math.PI));
			poseStack.method_22907(class_7833.field_40716.rotationDegrees(yRot));
			poseStack.method_22907(class_7833.field_40714.rotationDegrees(-xRot));
		}
		poseStack.method_22904(0.0, bolt.method_17682() / 2.0, 0.0);

		class_4588 consumer = buffer.getBuffer(class_1921.method_42600(TEXTURE));
		// A fixed packed light stands in for packedLight so the bolt looks the same in dark and
		// bright places.
		int light = 0xF000F0;
		// Roll grows by 25 degrees per tick of age before both fins are drawn.
		poseStack.method_22907(class_7833.field_40718.rotationDegrees((bolt.field_6012 + partialTick) * 25f));
		for (int i = 0; i < 2; i++) {
			poseStack.method_22903();
			poseStack.method_22907(class_7833.field_40718.rotationDegrees(90f * i));
			fin(poseStack, consumer, light);
			poseStack.method_22909();
		}
		poseStack.method_22909();

		super.method_3936(bolt, entityYaw, partialTick, poseStack, buffer, packedLight);
	}

	/** One flat fin along the bolt's long axis, viewed from both sides. */
	private void fin(class_4587 poseStack, class_4588 consumer, int light) {
		class_4587.class_4665 pose = poseStack.method_23760();
		Matrix4f matrix = pose.method_23761();
		Matrix3f normal = pose.method_23762();
		float half = WIDTH / 2f;
		// With LENGTH 1.1 the fin runs from z -0.715 to 0.385, so 65 percent trails behind the
		// origin; its width runs from -0.09 to 0.09.
		float back = -LENGTH * 0.65f;
		float front = LENGTH * 0.35f;

		vertex(consumer, matrix, normal, -half, 0f, back, 0f, 0f, light);
		vertex(consumer, matrix, normal, -half, 0f, front, 0f, 1f, light);
		vertex(consumer, matrix, normal, half, 0f, front, 1f, 1f, light);
		vertex(consumer, matrix, normal, half, 0f, back, 1f, 0f, light);

		// The second quad repeats the same four corners in reverse order so the fin shows from
		// both sides.
		vertex(consumer, matrix, normal, half, 0f, back, 1f, 0f, light);
		vertex(consumer, matrix, normal, half, 0f, front, 1f, 1f, light);
		vertex(consumer, matrix, normal, -half, 0f, front, 0f, 1f, light);
		vertex(consumer, matrix, normal, -half, 0f, back, 0f, 0f, light);
	}

	/**
	 * Every vertex is white and fully opaque, with overlay field_21444, the given light and an
	 * upward normal.
	 */
	private void vertex(class_4588 consumer, Matrix4f matrix, Matrix3f normal, float x, float y, float z, float u, float v, int light) {
		consumer.method_22918(matrix, x, y, z)
			.method_1336(255, 255, 255, 255)
			.method_22913(u, v)
			.method_22922(class_4608.field_21444)
			.method_22916(light)
			.method_23763(normal, 0f, 1f, 0f)
			.method_1344();
	}

	@Override
	public class_2960 method_3931(EnergyBoltEntity bolt) {
		return TEXTURE;
	}
}
