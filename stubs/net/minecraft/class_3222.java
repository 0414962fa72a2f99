package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;

// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a player in a server world. Opening a menu
// from an extended factory also writes its opening data, kept for the client side to read.
public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244(this);
    public class_2540 openingData;

    public class_3222(class_3218 world, GameProfile profile) { super(world, profile); }

    public class_3218 method_51469() { return (class_3218) method_37908(); }

    @Override
    public OptionalInt method_17355(class_3908 factory) {
        if (field_7512 != null) closeHandledScreen();
        OptionalInt id = super.method_17355(factory);
        if (id.isPresent() && factory instanceof ExtendedScreenHandlerFactory extended) {
            openingData = new class_2540(io.netty.buffer.Unpooled.buffer());
            extended.writeScreenOpeningData(this, openingData);
        }
        return id;
    }
}
