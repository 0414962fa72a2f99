package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;

// Stand-in for Minecraft's PlayerEntity (class_1657): profile, the 41-slot inventory, abilities, the open
// menu, item cooldowns, statistics, sneaking, and the messages sent to it (kept for a test to read).
public abstract class class_1657 extends class_1309 {
    public static final class_1299<class_1657> TYPE = class_1299.class_1300.<class_1657>method_5903((t, w) -> null, class_1311.field_17715)
            .method_17687(0.6F, 1.8F).method_5905("player");

    static {
        class_5132.DEFAULTS.put(TYPE, new class_5132.class_5133().method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23719, 0.1).build());
    }

    private final GameProfile profile;
    private final class_1661 inventory = new class_1661(this);
    private final class_1656 abilities = new class_1656();
    private final class_1796 cooldowns = new class_1796();
    public class_1703 field_7512;
    /** The title of the open menu, as its factory named it. */
    public class_2561 menuTitle;
    public boolean sneaking;
    public final List<class_2561> messages = new ArrayList<>();
    public final List<Boolean> overlay = new ArrayList<>();
    public final Map<class_3445<?>, Integer> stats = new HashMap<>();
    protected int nextSyncId;

    protected class_1657(class_1937 world, GameProfile profile) {
        super(TYPE, world);
        this.profile = profile;
    }

    /** A player's eyes are at 1.62 standing and 1.27 sneaking, not at a share of its height. */
    @Override
    protected float eyeHeight() { return sneaking ? 1.27F : 1.62F; }

    public GameProfile method_7334() { return profile; }
    public class_1661 method_31548() { return inventory; }
    public class_1656 method_31549() { return abilities; }
    public class_1796 method_7357() { return cooldowns; }
    public boolean method_21823() { return sneaking; }

    /** canModifyBlocks */
    public boolean method_7294() { return abilities.field_7476; }

    public void method_7353(class_2561 message, boolean actionBar) {
        messages.add(message);
        overlay.add(actionBar);
    }

    public void method_7259(class_3445<?> stat) { stats.merge(stat, 1, Integer::sum); }

    /** Opens the factory's menu; the game's server player also tells the client (see class_3222). */
    public OptionalInt method_17355(class_3908 factory) {
        if (factory == null) return OptionalInt.empty();
        int syncId = ++nextSyncId % 100;
        class_1703 menu = factory.createMenu(syncId, inventory, this);
        if (menu == null) return OptionalInt.empty();
        field_7512 = menu;
        menuTitle = factory.method_5476();
        return OptionalInt.of(syncId);
    }

    /** The game's close path: the menu hears of it and the player holds no menu again. */
    public void closeHandledScreen() {
        if (field_7512 != null) field_7512.method_7595(this);
        field_7512 = null;
    }

    public class_1542 method_7328(class_1799 stack, boolean throwRandomly) {
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(method_37908(), method_23317(), method_23320() - 0.3, method_23321(), stack);
        method_37908().method_8649(item);
        return item;
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return switch (slot) {
            case MAINHAND -> inventory.method_5438(inventory.selectedSlot);
            case OFFHAND -> inventory.method_5438(40);
            default -> inventory.method_5438(slot.inventoryIndex);
        };
    }

    @Override
    public void equipStack(class_1304 slot, class_1799 stack) {
        inventory.method_5447(slot == class_1304.MAINHAND ? inventory.selectedSlot : slot == class_1304.OFFHAND ? 40 : slot.inventoryIndex, stack);
    }

    public void setStackInHand(class_1268 hand, class_1799 stack) {
        equipStack(hand == class_1268.field_5808 ? class_1304.MAINHAND : class_1304.OFFHAND, stack);
    }

    @Override
    public void method_5773() {
        cooldowns.tick();
        super.method_5773();
    }
}
