// Stand-in for Fabric API's WorldRenderContext: what a world render event hands its listeners, built by the host's render step.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.jetbrains.annotations.Nullable;

public record WorldRenderContext(class_4587 matrixStack, float tickDelta, class_4184 camera, @Nullable class_4597 consumers) {
}
