package net.minecraft;

// Stand-in for Minecraft's MinecraftClient (class_310): the client singleton holding the player,
// world, options, open screen, window, sound manager and text renderer. Input, sound and screens
// are plain objects the host drives; nothing is drawn.
public class class_310 {
    private static class_310 instance;

    public final class_315 field_1690 = new class_315();
    public class_746 field_1724;
    /** The client world (A's class_1937 with field_9236 true); set by the host. */
    public class_1937 field_1687;
    public class_437 field_1755;
    public final class_636 field_1761 = new class_636();
    public final class_327 field_1772 = new class_327();
    public final class_309 keyboard = new class_309(this);
    private final class_1041 window = new class_1041();
    private final class_1144 sounds = new class_1144();

    /** A new client becomes the singleton, so a test can start from a fresh one. */
    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        if (instance == null) new class_310();
        return instance;
    }

    public class_1144 method_1483() { return sounds; }

    public class_1041 method_22683() { return window; }

    /** The stand-in has one thread, so a task for the client thread runs at once. */
    public void execute(Runnable task) {
        task.run();
    }

    /** Opens a screen (null closes), initialising it with the window's scaled size. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, window.scaledWidth, window.scaledHeight);
    }

    /** One client tick: vanilla's click handling for attack and use, then the sounds. */
    public void tick() {
        class_315 o = field_1690;
        while (o.field_1886.method_1436()) method_1536();
        while (o.field_1904.method_1436()) method_1583();
        method_1590(field_1755 == null && o.field_1886.method_1434());
        sounds.tick();
    }

    // The four input handlers below are mixin targets; the stand-in has no targets to hit, so the
    // vanilla part does nothing beyond reporting "no action".

    /** doAttack: true when an attack swung at something. */
    public boolean method_1536() { return false; }

    /** handleBlockBreaking(breaking). */
    public void method_1590(boolean breaking) {}

    /** doItemUse. */
    public void method_1583() {}

    /** doItemPick. */
    public void method_1511() {}
}
