/*
 * Builds and poses a client-side mech model. createBodyLayer declares every box and pivot in one
 * tree, and the constructor pulls the named parts out of the baked tree into fields. method_2819
 * then sets each part's visibility and angles from the MechEntity, and method_2828 draws that
 * posed tree from the root. Module meshes hang under the arm, leg or head that carries them, so
 * visibility picks which module shows while its parent's rotation moves it. The part objects keep
 * their angles between calls, so any angle the wreck pose writes has to be written again by the
 * live pose.
 */
package com.elrirel.client.model;

import com.elrirel.ElriRel;
import com.elrirel.entity.MechEntity;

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

/**
 * Procedural model for the Mech. Parts whose modules aren't equipped are hidden;
 * a wrecked mech is collapsed into a heap.
 */
@Environment(EnvType.CLIENT)
public class MechModel extends class_583<MechEntity> {
    /**
     * Layer key built from the mod's identifier for mech plus the layer name main.
     */
    public static final class_5601 LAYER = new class_5601(ElriRel.id("mech"), "main");

    /**
     * Each arm module, thruster and the solar panel is a child of its arm, leg or the head, so it
     * follows that parent's rotation; the pod, wings and cargo box hang off the root.
     */
    private final class_630 root, head, torso, reactor, cargoBox,
            rightArm, leftArm, rightLeg, leftLeg,
            rightPlain, rightDrill, rightBlaster, rightFist, rightQuarry, rightSaber,
            leftPlain, leftDrill, leftBlaster, leftFist, leftQuarry, leftSaber,
            rightThruster, leftThruster, missilePod, solarPanel, rightWing, leftWing;

    /**
     * The child names must match the names given in createBodyLayer, and each arm module, thruster
     * and the solar panel is looked up under its own arm, leg or the head, not under the root.
     */
    public MechModel(class_630 root) {
        // The root is kept so method_2828 can draw the whole tree from it. The pauldrons and saber
        // blades are never cached because nothing toggles or poses them on their own, so they just
        // follow their parents.
        this.root = root;
        this.head = root.method_32086("head");
        this.torso = root.method_32086("torso");
        this.reactor = root.method_32086("reactor");
        this.cargoBox = root.method_32086("cargo");

        this.rightArm = root.method_32086("right_arm");
        this.leftArm = root.method_32086("left_arm");
        this.rightLeg = root.method_32086("right_leg");
        this.leftLeg = root.method_32086("left_leg");

        // These six meshes all sit on the right arm's pivot; each is shown only when the arm's
        // module value matches its constant or constants.
        this.rightPlain = rightArm.method_32086("right_plain");
        this.rightDrill = rightArm.method_32086("right_drill");
        this.rightBlaster = rightArm.method_32086("right_blaster");
        this.rightFist = rightArm.method_32086("right_fist");
        this.rightQuarry = rightArm.method_32086("right_quarry");
        this.rightSaber = rightArm.method_32086("right_saber");

        this.leftPlain = leftArm.method_32086("left_plain");
        this.leftDrill = leftArm.method_32086("left_drill");
        this.leftBlaster = leftArm.method_32086("left_blaster");
        this.leftFist = leftArm.method_32086("left_fist");
        this.leftQuarry = leftArm.method_32086("left_quarry");
        this.leftSaber = leftArm.method_32086("left_saber");

        // Thrusters come from the legs so they follow the legs' pitch, while the pod and wings
        // come from the root and ignore head and limb rotation.
        this.rightThruster = rightLeg.method_32086("right_thruster");
        this.leftThruster = leftLeg.method_32086("left_thruster");
        this.missilePod = root.method_32086("missile_pod");
        this.solarPanel = head.method_32086("solar_panel");
        this.rightWing = root.method_32086("right_wing");
        this.leftWing = root.method_32086("left_wing");
    }

    public static class_5607 createBodyLayer() {
        // Boxes are given as a texture offset followed by an origin x, y, z and a size in width,
        // height, depth, in the part's local space relative to its pivot.
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();

        // The torso pivots at y 11 and its shell starts 12 above that, so its top edge sits at y
        // -1, just below the head's pivot at -1.06.
        root.method_32117("torso", class_5606.method_32108()
                .method_32101(0, 16).method_32097(-8f, -12f, -4f, 16f, 12f, 8f)        // main shell
                .method_32101(48, 16).method_32097(-6f, -11f, -5.5f, 12f, 6f, 2f)      // chest strip
                .method_32101(76, 16).method_32097(-5f, 0f, -3f, 10f, 2f, 6f)          // waist
                .method_32101(76, 26).method_32097(-4f, -12.4f, -3.5f, 8f, 2f, 7f)     // upper chest guard
                .method_32101(44, 128).method_32097(-7f, -12.6f, -5.9f, 14f, 4f, 2f)   // chest shield
                .method_32101(78, 128).method_32097(-4f, -3.5f, -4.9f, 8f, 3f, 1f)     // belly armor (front)
                .method_32101(0, 138).method_32097(-4f, 0.4f, -4.6f, 8f, 2.4f, 2f)     // luminous belt (front)
                .method_32101(22, 138).method_32097(-7.9f, 0.4f, -2.5f, 2f, 2.4f, 5f)  // luminous belt (left)
                .method_32101(22, 138).method_32097(5.9f, 0.4f, -2.5f, 2f, 2.4f, 5f)   // luminous belt (right)
                .method_32101(38, 138).method_32097(-3f, -11f, 3.05f, 6f, 8f, 1f),     // back plate
                class_5603.method_32090(0f, 11f, 0f));

        // Kept in a local so the solar panel can be attached under it.
        class_5610 head = root.method_32117("head", class_5606.method_32108()
                .method_32101(0, 0).method_32097(-4f, -7f, -4f, 8f, 7f, 8f)            // cube head
                .method_32101(32, 0).method_32097(-2f, -10f, -1f, 1f, 3f, 1f)          // left ear
                .method_32101(32, 0).method_32097(1f, -10f, -1f, 1f, 3f, 1f)           // right ear
                .method_32101(40, 0).method_32097(-6f, -6f, -1f, 2f, 4f, 2f)           // left jaw
                .method_32101(40, 0).method_32097(4f, -6f, -1f, 2f, 4f, 2f)            // right jaw
                .method_32101(54, 0).method_32097(-3f, -2f, -4.6f, 6f, 2f, 1f)         // dark muzzle grille
                .method_32101(0, 128).method_32097(-5f, -7.6f, -4.4f, 10f, 1f, 2f)     // visor plate
                .method_32101(26, 128).method_32097(-5.4f, -6f, 0.5f, 1f, 3f, 4f)      // cheek plate (left)
                .method_32101(26, 128).method_32097(4.4f, -6f, 0.5f, 1f, 3f, 4f)       // cheek plate (right)
                .method_32101(38, 128).method_32097(-4.6f, -10.5f, 1.5f, 1f, 4f, 1f)   // ear plate (left)
                .method_32101(38, 128).method_32097(3.6f, -10.5f, 1.5f, 1f, 4f, 1f),   // ear plate (right)
                class_5603.method_32090(0f, -1.06f, 0f));
        // Zero offset and rotation put the panel on the head's pivot, so it turns with the head.
        // Its box spans y -8.2 to -7.2, resting on top of the head cube, which reaches up to -7.
        head.method_32117("solar_panel", class_5606.method_32108()
                .method_32101(98, 56).method_32097(-3f, -8.2f, -3f, 6f, 1f, 6f),
                class_5603.field_27701);

        // Pauldrons use the same pivots as the arms, x -11 and 11, but are root children that
        // nothing rotates, so they stay put while the arm below swings.
        root.method_32117("right_pauldron", class_5606.method_32108()
                .method_32101(20, 40).method_32097(-3.4f, -3f, -4f, 6f, 5f, 8f)        // rounded pauldron
                .method_32101(54, 138).method_32097(-4.2f, -4.6f, -3f, 1f, 2f, 6f)     // shoulder fin
                .method_32101(70, 138).method_32097(-2.9f, -3.8f, -3.5f, 5f, 1f, 7f),  // upper deltoid plate
                class_5603.method_32090(-11f, 0f, 0f));
        // Left parts turn on texture mirroring and flip their boxes across x: the right pauldron
        // spans x -3.4 to 2.6, and this one spans -2.6 to 3.4.
        root.method_32117("left_pauldron", class_5606.method_32108()
                .method_32101(20, 40).method_32096().method_32097(-2.6f, -3f, -4f, 6f, 5f, 8f)
                .method_32101(54, 138).method_32096().method_32097(3.2f, -4.6f, -3f, 1f, 2f, 6f)
                .method_32101(70, 138).method_32096().method_32097(-2.1f, -3.8f, -3.5f, 5f, 1f, 7f),
                class_5603.method_32090(11f, 0f, 0f));

        // With no offset, the pod's box lies directly in root space, from x -14.5 to -8.5, around
        // the right arm's pivot at x -11.
        root.method_32117("missile_pod", class_5606.method_32108()
                .method_32101(72, 56).method_32097(-14.5f, -8f, -3.5f, 6f, 4f, 7f),
                class_5603.field_27701);

        // Reactor and cargo reuse the torso's pivot values but are root children, so the torso's
        // idle bob does not move them. method_2819 shows one or the other based on hasCargo.
        root.method_32117("reactor", class_5606.method_32108()
                .method_32101(40, 94).method_32097(-4f, -10f, 4.1f, 8f, 8f, 4f)        // energy core housing
                .method_32101(50, 158).method_32097(-5.2f, -9f, 4.5f, 1f, 6f, 3f)      // side vents
                .method_32101(50, 158).method_32097(4.2f, -9f, 4.5f, 1f, 6f, 3f)
                .method_32101(60, 158).method_32097(-3f, -4f, 7.6f, 6f, 2f, 1f),       // lower vent
                class_5603.method_32090(0f, 11f, 0f));
        root.method_32117("cargo", class_5606.method_32108()
                .method_32101(0, 94).method_32097(-6f, -12f, 4.2f, 12f, 11f, 6f),
                class_5603.method_32090(0f, 11f, 0f));

        // The starting yaw and roll given here are overwritten on every pose call. Only the pivot
        // at x ±6.5, y 1, z 5 and the zero pitch last.
        root.method_32117("right_wing", class_5606.method_32108()
                .method_32101(76, 70).method_32097(-16f, -9f, 0f, 16f, 10f, 1f)        // wing membrane
                .method_32101(76, 158).method_32097(-12f, -5.5f, -0.5f, 9f, 6f, 1f),   // inner reinforcement
                class_5603.method_32091(-6.5f, 1f, 5f, 0f, 0.55f, 0.22f));
        root.method_32117("left_wing", class_5606.method_32108()
                .method_32101(76, 70).method_32096().method_32097(0f, -9f, 0f, 16f, 10f, 1f)
                .method_32101(76, 158).method_32096().method_32097(3f, -5.5f, -0.5f, 9f, 6f, 1f),
                class_5603.method_32091(6.5f, 1f, 5f, 0f, -0.55f, -0.22f));

        // Bare shoulder stub pivoting at x -11. Every module below is added with a zero offset, so
        // all of them rotate about this pivot.
        class_5610 rightArm = root.method_32117("right_arm", class_5606.method_32108()
                .method_32101(0, 148).method_32097(-3f, 5f, -3f, 6f, 3f, 6f),
                class_5603.method_32090(-11f, 0f, 0f));
        rightArm.method_32117("right_plain", class_5606.method_32108()
                .method_32101(0, 40).method_32097(-2.5f, 1f, -2.5f, 5f, 13f, 5f)
                .method_32101(96, 138).method_32097(-3f, 8f, -3.2f, 6f, 6f, 1f),       // bracer plate (front)
                class_5603.field_27701);
        rightArm.method_32117("right_drill", class_5606.method_32108()
                .method_32101(0, 60).method_32097(-3f, 1f, -3f, 6f, 7f, 6f)
                .method_32101(24, 60).method_32097(-2f, 8f, -2f, 4f, 5f, 4f)
                .method_32101(40, 60).method_32097(-1f, 13f, -1f, 2f, 5f, 2f)
                .method_32101(26, 148).method_32097(-3.5f, 0.4f, -3.5f, 7f, 2f, 7f),   // mining collar
                class_5603.field_27701);
        rightArm.method_32117("right_blaster", class_5606.method_32108()
                .method_32101(48, 56).method_32097(-3f, 1f, -3f, 6f, 9f, 6f)
                .method_32101(104, 40).method_32097(-1.5f, 10f, -1.5f, 3f, 9f, 3f)
                .method_32101(56, 148).method_32097(-2f, 9f, -2f, 4f, 5f, 4f)          // power collar
                .method_32101(74, 148).method_32097(-0.5f, 10.5f, -3.1f, 1f, 3f, 3f),  // energy stripe
                class_5603.field_27701);
        // The fist and saber share the forearm texture area at 52,40, and the saber hilt reuses
        // the blaster collar's area at 56,148.
        rightArm.method_32117("right_fist", class_5606.method_32108()
                .method_32101(52, 40).method_32097(-2.5f, 1f, -2.5f, 5f, 8f, 5f)
                .method_32101(72, 40).method_32097(-4f, 9f, -4f, 8f, 7f, 8f)
                .method_32101(84, 148).method_32097(-4f, 9.4f, -4.5f, 8f, 2f, 2f),     // knuckle guard
                class_5603.field_27701);
        rightArm.method_32117("right_quarry", class_5606.method_32108()
                .method_32101(66, 178).method_32097(-4f, 0.2f, -4f, 8f, 2f, 8f)        // quarry collar
                .method_32101(0, 178).method_32097(-3.5f, 1f, -3.5f, 7f, 6f, 7f)
                .method_32101(30, 178).method_32097(-2.5f, 7f, -2.5f, 5f, 5f, 5f)
                .method_32101(52, 178).method_32097(-1.5f, 12f, -1.5f, 3f, 6f, 3f),    // bit tip
                class_5603.field_27701);
        // Kept in a local so the blade can be added under it; hiding the saber therefore hides the
        // blade too.
        class_5610 rightSaber = rightArm.method_32117("right_saber", class_5606.method_32108()
                .method_32101(52, 40).method_32097(-2.5f, 1f, -2.5f, 5f, 8f, 5f)
                .method_32101(56, 148).method_32097(-2f, 9f, -2f, 4f, 4f, 4f),         // hilt guard
                class_5603.field_27701);
        // The blade pivots 11 below the shoulder with pitch 0.65 and roll -0.18, and the left
        // blade uses +0.18 so the pair mirrors. The blade box runs from y -16 to -2 about that
        // pivot, and the core box from 1.5 to 4.5.
        rightSaber.method_32117("right_saber_blade", class_5606.method_32108()
                .method_32101(56, 148).method_32097(-1.5f, 1.5f, -1.5f, 3f, 3f, 3f)    // crystal core
                .method_32101(98, 158).method_32097(-1f, -16f, -1f, 2f, 14f, 2f),      // plasma blade
                class_5603.method_32091(0f, 11f, -1.5f, 0.65f, 0f, -0.18f));

        // Same stub as the right arm with mirroring on. The box is symmetric about x 0, so only
        // the texture flips.
        class_5610 leftArm = root.method_32117("left_arm", class_5606.method_32108()
                .method_32101(0, 148).method_32096().method_32097(-3f, 5f, -3f, 6f, 3f, 6f),
                class_5603.method_32090(11f, 0f, 0f));
        leftArm.method_32117("left_plain", class_5606.method_32108()
                .method_32101(0, 40).method_32096().method_32097(-2.5f, 1f, -2.5f, 5f, 13f, 5f)
                .method_32101(96, 138).method_32096().method_32097(-3f, 8f, -3.2f, 6f, 6f, 1f),
                class_5603.field_27701);
        leftArm.method_32117("left_drill", class_5606.method_32108()
                .method_32101(0, 60).method_32096().method_32097(-3f, 1f, -3f, 6f, 7f, 6f)
                .method_32101(24, 60).method_32096().method_32097(-2f, 8f, -2f, 4f, 5f, 4f)
                .method_32101(40, 60).method_32096().method_32097(-1f, 13f, -1f, 2f, 5f, 2f)
                .method_32101(26, 148).method_32096().method_32097(-3.5f, 0.4f, -3.5f, 7f, 2f, 7f),
                class_5603.field_27701);
        leftArm.method_32117("left_blaster", class_5606.method_32108()
                .method_32101(48, 56).method_32096().method_32097(-3f, 1f, -3f, 6f, 9f, 6f)
                .method_32101(104, 40).method_32096().method_32097(-1.5f, 10f, -1.5f, 3f, 9f, 3f)
                .method_32101(56, 148).method_32096().method_32097(-2f, 9f, -2f, 4f, 5f, 4f)
                .method_32101(74, 148).method_32096().method_32097(-0.5f, 10.5f, -3.1f, 1f, 3f, 3f),
                class_5603.field_27701);
        leftArm.method_32117("left_fist", class_5606.method_32108()
                .method_32101(52, 40).method_32096().method_32097(-2.5f, 1f, -2.5f, 5f, 8f, 5f)
                .method_32101(72, 40).method_32096().method_32097(-4f, 9f, -4f, 8f, 7f, 8f)
                .method_32101(84, 148).method_32096().method_32097(-4f, 9.4f, -4.5f, 8f, 2f, 2f),
                class_5603.field_27701);
        leftArm.method_32117("left_quarry", class_5606.method_32108()
                .method_32101(66, 178).method_32096().method_32097(-4f, 0.2f, -4f, 8f, 2f, 8f)
                .method_32101(0, 178).method_32096().method_32097(-3.5f, 1f, -3.5f, 7f, 6f, 7f)
                .method_32101(30, 178).method_32096().method_32097(-2.5f, 7f, -2.5f, 5f, 5f, 5f)
                .method_32101(52, 178).method_32096().method_32097(-1.5f, 12f, -1.5f, 3f, 6f, 3f),
                class_5603.field_27701);
        class_5610 leftSaber = leftArm.method_32117("left_saber", class_5606.method_32108()
                .method_32101(52, 40).method_32096().method_32097(-2.5f, 1f, -2.5f, 5f, 8f, 5f)
                .method_32101(56, 148).method_32096().method_32097(-2f, 9f, -2f, 4f, 4f, 4f),
                class_5603.field_27701);
        leftSaber.method_32117("left_saber_blade", class_5606.method_32108()
                .method_32101(56, 148).method_32096().method_32097(-1.5f, 1.5f, -1.5f, 3f, 3f, 3f)
                .method_32101(98, 158).method_32096().method_32097(-1f, -16f, -1f, 2f, 14f, 2f),
                class_5603.method_32091(0f, 11f, -1.5f, 0.65f, 0f, 0.18f));

        // Pivots at the hip, at x -4.5 and y 12; the shell runs 12 units down to y 24, and walking
        // pitch turns the leg about this point.
        class_5610 rightLeg = root.method_32117("right_leg", class_5606.method_32108()
                .method_32101(0, 74).method_32097(-3.5f, 0f, -3.5f, 7f, 12f, 7f)       // leg shell
                .method_32101(28, 74).method_32097(-4f, 9f, -5f, 8f, 3f, 9f)           // armored boot
                .method_32101(62, 86).method_32097(-2.5f, 4.5f, -4.5f, 5f, 3f, 2f)     // shin guard
                .method_32101(98, 128).method_32097(2.9f, 1f, -1f, 2f, 6f, 2f)         // energy piping (outer)
                .method_32101(0, 158).method_32097(-3f, 0.5f, -4.4f, 6f, 5f, 1f)       // knee armor
                .method_32101(16, 158).method_32097(-4f, 7.2f, -4f, 8f, 2f, 8f)        // boot armor
                .method_32101(106, 148).method_32097(-3f, 8f, -5.7f, 6f, 2f, 2f)       // boot vents
                .method_32101(108, 128).method_32097(-2f, 7.6f, 3.6f, 4f, 3f, 1f),     // back armor
                class_5603.method_32090(-4.5f, 12f, 0f));
        // The thruster spans x -6.5 to -3.5 in leg space, outside the leg shell's edge at -3.5;
        // the left copy uses 3.5 to 6.5.
        rightLeg.method_32117("right_thruster", class_5606.method_32108()
                .method_32101(62, 74).method_32097(-6.5f, 0f, -1.5f, 3f, 8f, 3f),
                class_5603.field_27701);
        class_5610 leftLeg = root.method_32117("left_leg", class_5606.method_32108()
                .method_32101(0, 74).method_32096().method_32097(-3.5f, 0f, -3.5f, 7f, 12f, 7f)
                .method_32101(28, 74).method_32096().method_32097(-4f, 9f, -5f, 8f, 3f, 9f)
                .method_32101(62, 86).method_32096().method_32097(-2.5f, 4.5f, -4.5f, 5f, 3f, 2f)
                .method_32101(98, 128).method_32096().method_32097(-4.9f, 1f, -1f, 2f, 6f, 2f)
                .method_32101(0, 158).method_32096().method_32097(-3f, 0.5f, -4.4f, 6f, 5f, 1f)
                .method_32101(16, 158).method_32096().method_32097(-4f, 7.2f, -4f, 8f, 2f, 8f)
                .method_32101(106, 148).method_32096().method_32097(-3f, 8f, -5.7f, 6f, 2f, 2f)
                .method_32101(108, 128).method_32096().method_32097(-2f, 7.6f, 3.6f, 4f, 3f, 1f),
                class_5603.method_32090(4.5f, 12f, 0f));
        leftLeg.method_32117("left_thruster", class_5606.method_32108()
                .method_32101(62, 74).method_32096().method_32097(3.5f, 0f, -1.5f, 3f, 8f, 3f),
                class_5603.field_27701);

        // Declares a 128 by 256 texture. The offsets above reach v 178 for the quarry boxes, which
        // is why the texture is taller than it is wide.
        return class_5607.method_32110(data, 128, 256);
    }

    /**
     * Sets visibility and pose from the entity's state. Part fields keep their values between
     * calls, so each angle the wreck branch writes is written again on the live path.
     */
    @Override
    public void method_2819(MechEntity mech, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Module values are read once and reused for visibility, arm pose and saber swing.
        int ra = mech.getRightArm();
        int la = mech.getLeftArm();
        // Visibility is set before the wreck check, so it applies to a wrecked mech as well.
        rightPlain.field_3665 = ra == MechEntity.ARM_NONE;
        rightDrill.field_3665 = ra == MechEntity.ARM_DRILL;
        // The blaster, sprayer and gatling all share the blaster mesh. A value outside 0..7 leaves
        // every right-arm module hidden, including the plain arm.
        rightBlaster.field_3665 = ra == MechEntity.ARM_BLASTER || ra == MechEntity.ARM_SPRAYER || ra == MechEntity.ARM_GATLING;
        rightFist.field_3665 = ra == MechEntity.ARM_FIST;
        rightQuarry.field_3665 = ra == MechEntity.ARM_QUARRY;
        rightSaber.field_3665 = ra == MechEntity.ARM_SABER;
        leftPlain.field_3665 = la == MechEntity.ARM_NONE;
        leftDrill.field_3665 = la == MechEntity.ARM_DRILL;
        leftBlaster.field_3665 = la == MechEntity.ARM_BLASTER || la == MechEntity.ARM_SPRAYER || la == MechEntity.ARM_GATLING;
        leftFist.field_3665 = la == MechEntity.ARM_FIST;
        leftQuarry.field_3665 = la == MechEntity.ARM_QUARRY;
        leftSaber.field_3665 = la == MechEntity.ARM_SABER;

        // The two thrusters share one flag, as do the two wings. Cargo and reactor are driven by
        // the same hasCargo result, so one replaces the other.
        rightThruster.field_3665 = mech.hasThrusters();
        leftThruster.field_3665 = mech.hasThrusters();
        cargoBox.field_3665 = mech.hasCargo();
        reactor.field_3665 = !mech.hasCargo();
        missilePod.field_3665 = mech.hasMissiles();
        solarPanel.field_3665 = mech.hasSolar();
        rightWing.field_3665 = mech.hasWings();
        leftWing.field_3665 = mech.hasWings();

        // The wreck pose writes fixed angles and returns early. It skips head tracking, walking,
        // bob, aiming, saber swing, wing flap and spin.
        if (mech.isWrecked()) {
            // Collapsed heap: everything drops flat and bent.
            head.field_3675 = 0.0F;
            head.field_3654 = 0.55F;
            head.field_3674 = 0.12F;
            rightLeg.field_3654 = -1.45F;
            leftLeg.field_3654 = -1.45F;
            rightArm.field_3654 = 0.25F;
            rightArm.field_3674 = -0.18F;
            leftArm.field_3654 = 0.2F;
            leftArm.field_3674 = 0.18F;
            // 11 is the centre of the idle bob, so the torso freezes at its rest height.
            torso.field_3656 = 11F;
            rightWing.field_3675 = 0.9F;
            leftWing.field_3675 = -0.9F;
            rightWing.field_3674 = 0.45F;
            leftWing.field_3674 = -0.45F;
            // Zeroing the spin angles stops the heap from keeping the last drill and quarry angle
            // reached before the wreck.
            rightDrill.field_3675 = 0;
            leftDrill.field_3675 = 0;
            rightQuarry.field_3675 = 0;
            leftQuarry.field_3675 = 0;
            return;
        }

        // Clears the roll that the wreck pose leaves on the head; without this, the head would
        // keep that roll after isWrecked turns false.
        head.field_3674 = 0;
        // Degrees become radians here: a 90 degree yaw gives 1.5708 rad, and a 30 degree pitch
        // gives 0.2618 rad after halving.
        head.field_3675 = netHeadYaw * 0.017453292F;
        head.field_3654 = headPitch * 0.017453292F * 0.5F;

        // A cosine walk cycle scaled by limb speed. At limbSwing 0 and amount 1, the right leg
        // pitches 1.0 rad and the left -1.0; at amount 0 both legs stay at 0.
        float swing = class_3532.method_15362(limbSwing * 0.4F) * limbSwingAmount;
        rightLeg.field_3654 = swing;
        leftLeg.field_3654 = -swing;
        // The bob moves ±0.25 around 11, one cycle about every 105 ticks (2π / 0.06). The head,
        // arms and reactor keep their own pivots and do not follow it.
        torso.field_3656 = 11F + class_3532.method_15374(ageInTicks * 0.06F) * 0.25F;

        // An arm takes the aim pose only when this flag is true and that side's aim timer is above
        // zero.
        boolean controlled = mech.method_5782();
        // Arms follow 70% of the head pitch in radians, so 30 degrees gives 0.3665 rad.
        float armPitch = headPitch * 0.017453292F * 0.7F;
        setupArm(rightArm, ra, controlled && mech.rightAimTicks > 0, swing, mech.rightFireAnim, armPitch);
        // The left arm gets the negated swing, the same sign as its own leg.
        setupArm(leftArm, la, controlled && mech.leftAimTicks > 0, -swing, mech.leftFireAnim, armPitch);
        // Runs after setupArm so a saber swing in progress overwrites that arm's pitch and roll.
        // With any other module, or no swing ticks, setupArm's pose stays.
        applySaberSwing(rightArm, ra, mech.rightSwingTicks, ageInTicks, false);
        applySaberSwing(leftArm, la, mech.leftSwingTicks, ageInTicks, true);

        // On the ground the wings spread to yaw ±0.75 with roll ±0.22. Airborne, they close to
        // 0.45 and flap between 0 and 0.16, so the right wing's yaw moves between 0.29 and 0.45.
        boolean airborne = !mech.method_24828();
        float wingTarget = airborne ? 0.45F : 0.75F;
        float fold = airborne ? 0.1F : 0.22F;
        float flap = airborne ? class_3532.method_15374(ageInTicks * 0.3F) * 0.08F + 0.08F : 0.0F;
        rightWing.field_3675 = wingTarget - flap;
        leftWing.field_3675 = -wingTarget + flap;
        rightWing.field_3674 = fold;
        leftWing.field_3674 = -fold;

        // The angle grows with ageInTicks at 1.6 rad per tick, with the left drill turning the
        // opposite way. It snaps back to 0 when drillSpinTicks is not positive.
        float drill = mech.drillSpinTicks > 0 ? ageInTicks * 1.6F : 0.0F;
        rightDrill.field_3675 = drill;
        leftDrill.field_3675 = -drill;
        // The quarry shares the drill's timer but spins slower, at 1.1 rad per tick.
        float quarry = mech.drillSpinTicks > 0 ? ageInTicks * 1.1F : 0.0F;
        rightQuarry.field_3675 = quarry;
        leftQuarry.field_3675 = -quarry;
    }

    /**
     * Clears the arm's roll because the wreck pose and applySaberSwing both write it, and those
     * values would otherwise persist.
     */
    private void setupArm(class_630 arm, int module, boolean aiming, float swing, int fireAnim, float armPitch) {
        arm.field_3674 = 0;
        // An equipped module is raised to aim; otherwise the arm swings against the legs.
        if (module != MechEntity.ARM_NONE && aiming) {
            // fireAnim is scaled over 8, so 8 gives 0.5 rad of recoil and 4 gives 0.25. With
            // armPitch 0.3665 and fireAnim 8, the pitch is -1.5708 + 0.3665 - 0.5 = -1.704 rad.
            float recoil = fireAnim > 0 ? (fireAnim / 8f) * 0.5f : 0f;
            arm.field_3654 = -1.5707964F + armPitch - recoil;
        } else {
            // The arm gets 70% of its own side's leg swing, so a leg pitch of 1.0 gives 0.7 rad.
            arm.field_3654 = swing * 0.7F;
        }
    }

    /**
     * Overrides one arm's pose with a three-phase saber swing. The sideways roll is 0 at both ends
     * and peaks at p 0.5 with 0.45 rad, positive for the left arm and negative for the right.
     */
    private void applySaberSwing(class_630 arm, int module, int swingTicks, float ageInTicks, boolean left) {
        if (module != MechEntity.ARM_SABER || swingTicks <= 0) return;
        // frac is the partial tick inside ageInTicks, so the swing advances smoothly between ticks
        // instead of in whole-tick steps.
        float frac = ageInTicks - (int) ageInTicks;
        // p is 0 when swingTicks equals SABER_SWING_TICKS and nears 1 as swingTicks nears zero.
        // The clamp keeps counts above the total from making p negative.
        float p = class_3532.method_15363((MechEntity.SABER_SWING_TICKS - swingTicks + frac) / MechEntity.SABER_SWING_TICKS, 0, 1);
        float raise;
        if (p < 0.3f) {            // wind-up, raise overhead
            // At p 0.15, raise is 0.5, giving a pitch of -1.3 rad; at p 0.3, full raise gives
            // -2.6.
            raise = class_3532.method_16439(p / 0.3f, 0f, 1f);
        } else if (p < 0.65f) {    // strike down
            // At p 0.475 this phase is half done, so raise is 0.375 and the pitch is -0.975 rad.
            raise = class_3532.method_16439((p - 0.3f) / 0.35f, 1f, -0.25f);
        } else {                    // recover
            // At p 1 raise reaches 0, which is pitch 0 rather than setupArm's walking or aiming
            // pitch.
            raise = class_3532.method_16439((p - 0.65f) / 0.35f, -0.25f, 0f);
        }
        // A negative pitch raises the arm forward and up. Full raise (1) gives -2.6 rad, short of
        // straight overhead, and -0.25 gives a small follow-through below rest.
        arm.field_3654 = -raise * 2.6f;
        // Lateral sweep so the blade traces an arc rather than chopping straight ahead.
        arm.field_3674 = (left ? 1f : -1f) * class_3532.method_15374(p * (float) Math.PI) * 0.45f;
    }

    /**
     * Draws the whole tree through the root. Hidden parts and their children are skipped, so the
     * visibility set in method_2819 decides what appears. Light, overlay and colour factors are
     * passed straight through.
     */
    @Override
    public void method_2828(class_4587 matrices, class_4588 vertexConsumer, int light, int overlay, float r, float g, float b, float a) {
        root.method_22699(matrices, vertexConsumer, light, overlay, r, g, b, a);
    }
}
