// Stand-in for Fabric API's BlockRenderLayerMap: the render layer a block is drawn in. Nothing is drawn here, so it is not kept.
package net.fabricmc.fabric.api.blockrenderlayer.v1;

import net.minecraft.class_1921;
import net.minecraft.class_2248;

public final class BlockRenderLayerMap {
    public static final BlockRenderLayerMap INSTANCE = new BlockRenderLayerMap();

    public void putBlock(class_2248 block, class_1921 layer) {
    }
}
