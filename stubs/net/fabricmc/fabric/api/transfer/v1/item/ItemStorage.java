// Stand-in for Fabric API's ItemStorage: the lookup through which block entities expose item storage, by side.
package net.fabricmc.fabric.api.transfer.v1.item;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.class_2350;

public final class ItemStorage {
    public static final BlockApiLookup<Storage<ItemVariant>, class_2350> SIDED = new BlockApiLookup<>();
}
