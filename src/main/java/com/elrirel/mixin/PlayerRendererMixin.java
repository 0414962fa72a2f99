/*
 * Cancels class_1007's method_4215 at its head for any player whose method_5854 result is a
 * MechEntity, so none of that method's body runs for that player in that call. Players whose
 * result is another entity type, or null, go through the method as usual.
 */
package com.elrirel.mixin;

import com.elrirel.entity.MechEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_1297;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hide the model of a player riding a mech. Only our own vehicle is checked, so
 * riders of any other vehicle still render normally.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public class PlayerRendererMixin {

    /**
     * The full descriptor selects exactly the method_4215 overload taking class_742, two floats,
     * class_4587, class_4597 and an int, so the injection cannot land on another method of the
     * same name.
     */
    @Inject(method = "method_4215(Lnet/minecraft/class_742;FFLnet/minecraft/class_4587;"
                     + "Lnet/minecraft/class_4597;I)V", at = @At("HEAD"), cancellable = true)
    private void elrirel$hidePilot(class_742 player, float entityYaw,
                                     float partialTicks, class_4587 poseStack,
                                     class_4597 buffer, int packedLight,
                                     CallbackInfo ci) {
        class_1297 vehicle = player.method_5854();
        // A null result fails instanceof, so a player riding nothing falls through to the normal
        // path.
        if (vehicle instanceof MechEntity) {
            ci.cancel();
        }
    }
}
