/*
 * Defines the sentry drone's geometry and its layer key. createBodyLayer builds a "body" part and
 * a separate "rotors" part on a 64x32 texture. The constructor takes the baked root and finds
 * "rotors" by that same name, so a renderer can turn the rotors on their own.
 */
package com.elrirel.client.model;

import com.elrirel.ElriRel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5601;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_630;

/** Sentry Drone — small hover drone model with spinning rotors. */
@Environment(EnvType.CLIENT)
public class DroneModel {

	/**
	 * Key for the geometry built by createBodyLayer; DroneRenderer passes it to method_32167 to
	 * get the root part.
	 */
	public static final class_5601 LAYER = new class_5601(ElriRel.id("sentry_drone"), "main");

	public final class_630 root;
	public final class_630 rotors;

	public DroneModel(class_630 root) {
		this.root = root;
		// The name must match the child added in createBodyLayer, or no rotors part is found.
		this.rotors = root.method_32086("rotors");
	}

	public static class_5607 createBodyLayer() {
		class_5609 mesh = new class_5609();
		class_5610 root = mesh.method_32111();

		root.method_32117("body", class_5606.method_32108()
			.method_32101(0, 0).method_32097(-3f, -2f, -3f, 6f, 3f, 6f)
			.method_32101(0, 9).method_32097(-1.5f, -0.5f, -3.6f, 3f, 2f, 1f)
			.method_32101(24, 0).method_32097(-0.5f, -4f, 1f, 1f, 2f, 1f),
			class_5603.method_32090(0f, 20f, 0f));

		// Two 13-wide, 3-deep blades start at z -6.5 and z 3.5, with a pivot height of 17.6
		// against the body's 20; as one child, a single yaw value turns both blades together.
		root.method_32117("rotors", class_5606.method_32108()
			.method_32101(0, 12).method_32097(-6.5f, -0.5f, -6.5f, 13f, 1f, 3f)
			.method_32101(0, 12).method_32097(-6.5f, -0.5f, 3.5f, 13f, 1f, 3f),
			class_5603.method_32090(0f, 17.6f, 0f));

		return class_5607.method_32110(mesh, 64, 32);
	}
}
