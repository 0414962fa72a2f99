package com.elrirel.mixin;

import com.elrirel.client.MechClientInput;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Reroutes mouse input while piloting: the arm cannons and missiles are fired
 * through MechClientInput, and block breaking is suppressed. Whenever
 * MechClientInput takes a shot, the vanilla handler is cancelled.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public class MinecraftClientMixin {

    /** Fire the right arm; the vanilla handler then reports no action. */
    @Inject(method = "method_1536", at = @At("HEAD"), cancellable = true)
    private void elrirel$fireRightArm(CallbackInfoReturnable<Boolean> cir) {
        // Returning false stands in for the vanilla result whenever the player is piloting, even
        // on a send cooldown; otherwise the vanilla handler runs unchanged.
        if (MechClientInput.tryFire(true)) {
            cir.setReturnValue(false);
        }
    }

    /** Suppress block breaking while piloting. */
    @Inject(method = "method_1590", at = @At("HEAD"), cancellable = true)
    private void elrirel$suppressBlockBreaking(boolean leftClick, CallbackInfo ci) {
        // Like the fire handlers, this one cancels whenever the player is piloting, whether or
        // not anything is fired.
        if (MechClientInput.isPiloting()) ci.cancel();
    }

    /** Fire the left arm. */
    @Inject(method = "method_1583", at = @At("HEAD"), cancellable = true)
    private void elrirel$fireLeftArm(CallbackInfo ci) {
        // The flag passed to tryFire selects the arm: true for the right arm, false for the left.
        if (MechClientInput.tryFire(false)) ci.cancel();
    }

    /** Launch missiles. */
    @Inject(method = "method_1511", at = @At("HEAD"), cancellable = true)
    private void elrirel$fireMissiles(CallbackInfo ci) {
        // Vanilla runs only when the player is not piloting.
        if (MechClientInput.tryFireMissiles()) ci.cancel();
    }
}
