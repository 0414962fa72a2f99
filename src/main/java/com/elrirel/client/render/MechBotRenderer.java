/*
 * Sets up the MechBot's entity renderer. It builds MechBotModel from its layer, passes 0.35 as the
 * third super argument, adds MechBotLightLayer on top and returns the MechBot texture.
 */
package com.elrirel.client.render;

import com.elrirel.ElriRel;
import com.elrirel.client.model.MechBotModel;
import com.elrirel.entity.MechBotEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_927;

@Environment(EnvType.CLIENT)
public class MechBotRenderer extends class_927<MechBotEntity, MechBotModel> {

	private static final class_2960 TEXTURE = ElriRel.id("textures/entity/mechbot.png");

	public MechBotRenderer(class_5617.class_5618 context) {
		super(context, new MechBotModel(context.method_32167(MechBotModel.LAYER)), 0.35f);
		// The layer receives this renderer and draws the lamp from its model after the model has
		// been posed.
		this.method_4046(new MechBotLightLayer(this));
	}

	@Override
	public class_2960 method_3931(MechBotEntity bot) {
		return TEXTURE;
	}
}
