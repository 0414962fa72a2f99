package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;

// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a player in a server world. Opening a menu
// from an extended factory also writes its opening data, kept for the client side to read.
public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244();
    public class_2540 openingData;

    public class_3222(class_3218 world, GameProfile profile) { super(world, profile); }

    public class_3218 method_51469() { return (class_3218) method_37908(); }

    /** The game's player tick also keeps the open menu: closed once it is no longer valid, else its changes sent. */
    @Override
    public void method_5773() {
        super.method_5773();
        if (field_7512 != null) {
            if (!field_7512.method_7597(this)) closeHandledScreen();
            else field_7512.method_7623();
        }
    }

    // The game's right-click routes, as its interaction manager runs them for a player's packets.

    /** Right-click on a block: the block first (unless sneaking with something in hand), then the held item. */
    public class_1269 interactBlock(class_1268 hand, class_3965 hit) {
        class_2680 state = method_37908().method_8320(hit.method_17777());
        boolean holding = !method_5998(class_1268.field_5808).method_7960() || !method_5998(class_1268.field_5810).method_7960();
        if (!(method_21823() && holding)) {
            class_1269 result = state.method_26204().method_9534(state, method_37908(), hit.method_17777(), this, hand, hit);
            if (result.isAccepted()) return result;
        }
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || method_7357().isCoolingDown(stack.method_7909())) return class_1269.field_5811;
        return stack.method_7909().method_7884(new class_1838(this, hand, hit));
    }

    /** Right-click in the air: Fabric's UseItemCallback, then the held item's use; its result replaces the stack. */
    public class_1269 interactItem(class_1268 hand) {
        class_1271<class_1799> callback = UseItemCallback.EVENT.invoker().interact(this, method_37908(), hand);
        if (callback.getResult() != class_1269.field_5811) return callback.getResult();
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || method_7357().isCoolingDown(stack.method_7909())) return class_1269.field_5811;
        class_1271<class_1799> result = stack.method_7909().method_7836(method_37908(), this, hand);
        if (result.getValue() != stack) setStackInHand(hand, result.getValue());
        return result.getResult();
    }

    /** Right-click on an entity: the entity's own interact handler. */
    public class_1269 interactEntity(class_1297 entity, class_1268 hand) {
        return entity instanceof class_1308 mob ? mob.interact(this, hand) : class_1269.field_5811;
    }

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
