// Stand-in for Fabric API's FakePlayer: a server player with no client behind it, for checks made on behalf of machines.
package net.fabricmc.fabric.api.entity;

import com.mojang.authlib.GameProfile;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class FakePlayer extends class_3222 {
    protected FakePlayer(class_3218 world, GameProfile profile) {
        super(world, profile);
    }

    public static FakePlayer get(class_3218 world, GameProfile profile) {
        return new FakePlayer(world, profile);
    }
}
