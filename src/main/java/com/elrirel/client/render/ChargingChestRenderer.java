/*
 * Draws a charging chest block entity using the chest model layer. It turns the pose to the
 * block's FACING, eases the lid angle from the block entity's openness value, then draws lid, lock
 * and bottom with the charging chest texture. The push at the start and pop at the end keep the
 * rotation from reaching later renders.
 */
package com.elrirel.client.render;

import com.elrirel.ElriRel;
import com.elrirel.block.ChargingChestBlock;
import com.elrirel.block.ChargingChestBlockEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5602;
import net.minecraft.class_5614;
import net.minecraft.class_630;
import net.minecraft.class_7833;
import net.minecraft.class_827;

/** Renders the charging chest with the standard chest lid open/close animation. */
@Environment(EnvType.CLIENT)
public class ChargingChestRenderer implements class_827<ChargingChestBlockEntity> {

	private static final class_2960 TEXTURE = ElriRel.id("textures/entity/charging_chest.png");

	private final class_630 bottom;
	private final class_630 lid;
	private final class_630 lock;

	public ChargingChestRenderer(class_5614.class_5615 context) {
		class_630 root = context.method_32140(class_5602.field_27689);
		this.bottom = root.method_32086("bottom");
		this.lid = root.method_32086("lid");
		this.lock = root.method_32086("lock");
	}

	@Override
	public void method_3569(ChargingChestBlockEntity chest, float partialTick, class_4587 poseStack, class_4597 buffer,
			int packedLight, int packedOverlay) {
		// States without the FACING property fall back to field_11043 instead of failing the
		// property read.
		class_2350 facing = chest.method_11010().method_28498(ChargingChestBlock.FACING)
			? chest.method_11010().method_11654(ChargingChestBlock.FACING) : class_2350.field_11043;

		poseStack.method_22903();
		poseStack.method_22904(0.5, 0.5, 0.5);
		// Translating to the block centre, rotating and translating back turns the chest in place
		// inside its own block.
		poseStack.method_22907(class_7833.field_40716.rotationDegrees(-facing.method_10144()));
		poseStack.method_22904(-0.5, -0.5, -0.5);

		float openness = chest.method_11274(partialTick);
		// This is a cubic ease-out, 1 - (1 - t)^3: t 0.5 gives 1 - 0.125 = 0.875, so the lid moves
		// fast at first and slows near fully open.
		openness = 1f - openness;
		openness = 1f - openness * openness * openness;

		lid.field_3654 = -(openness * ((float) Math.PI / 2f));
		// The lock takes the lid's angle so it moves with the lid.
		lock.field_3654 = lid.field_3654;

		class_4588 consumer = buffer.getBuffer(class_1921.method_23576(TEXTURE));
		lid.method_22698(poseStack, consumer, packedLight, packedOverlay);
		lock.method_22698(poseStack, consumer, packedLight, packedOverlay);
		bottom.method_22698(poseStack, consumer, packedLight, packedOverlay);

		poseStack.method_22909();
	}
}
