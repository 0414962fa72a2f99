package com.elrirel.mixin;

import com.elrirel.client.MechKeybinds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Taps the GLFW key stream at the head of the key handler and forwards it to
 *  {@link MechKeybinds}. */
@Environment(EnvType.CLIENT)
@Mixin(class_309.class)
public class KeyboardHandlerMixin {

    /**
     * Observes only and never cancels, so every key event still reaches vanilla handling after
     * MechKeybinds has seen it.
     */
    @Inject(method = "method_1466", at = @At("HEAD"))
    private void elrirel$paintLock(long window, int key, int scanCode,
                                     int action, int modifiers, CallbackInfo ci) {
        // Forward every key event; MechKeybinds decides what to act on.
        MechKeybinds.onRawKey(window, key, action);
    }
}
