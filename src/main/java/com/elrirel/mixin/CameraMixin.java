package com.elrirel.mixin;

import com.elrirel.client.MechClientInput;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The piloting camera: a wider third-person orbit and a raised framing while
 * seated in a mech.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public abstract class CameraMixin {

    /** (dx, dy, dz) translation along the view axes. */
    @Shadow protected abstract void method_19324(double dx, double dy, double dz);

    /** Pull the third-person camera further out while piloting. */
    @ModifyArg(method = "method_19321",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4184;method_19318(D)D"))
    private double elrirel$widerOrbit(double defaultZoom) {
        // Replaces only the argument passed to method_19318, so that method still runs on 9.0
        // while piloting instead of using the value as a fixed distance.
        return MechClientInput.isPiloting() ? 9.0D : defaultZoom;
    }

    /** Raise the detached rear view by 1.6 blocks along the camera's own axes
     *  while piloting; the front view is left alone. */
    @Inject(method = "method_19321", at = @At("TAIL"))
    private void elrirel$acFraming(class_1922 level, class_1297 focus, boolean detached,
                                     boolean reverse, float partialTick, CallbackInfo ci) {
        // Only the detached rear view is raised; first person and the reversed front view are left
        // untouched even while piloting.
        if (!detached || reverse || !MechClientInput.isPiloting()) return;
        // Runs at TAIL so the offset is applied after vanilla has placed the camera; the 1.6 is
        // along the camera's own axes, not straight up in world space.
        this.method_19324(0.0D, 1.6D, 0.0D);
    }
}
