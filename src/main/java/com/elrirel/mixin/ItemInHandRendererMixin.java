/*
 * Cancels class_759's method_22976 at its head whenever the player passed in gets a MechEntity
 * back from method_5854; for any other result the method runs unchanged.
 */
package com.elrirel.mixin;

import com.elrirel.entity.MechEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_746;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Strip vanilla's first-person hand/item render while the local player is seated in
 * a mech.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public class ItemInHandRendererMixin {

    /**
     * Cancelling at HEAD skips the whole of method_22976 for that call; the parameters mirror its
     * signature, but only player is read.
     */
    @Inject(method = "method_22976", at = @At("HEAD"), cancellable = true)
    private void elrirel$hideHandsWhilePiloting(float partialTicks, class_4587 poseStack,
                                                  class_4597.class_4598 buffer,
                                                  class_746 player, int light,
                                                  CallbackInfo ci) {
        class_1297 vehicle = player.method_5854();
        // instanceof is false for null, so a player with nothing returned by method_5854 falls
        // through without cancelling.
        if (vehicle instanceof MechEntity) ci.cancel();
    }
}
