package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Minecraft's Screen (class_437): inits with the window size, keeps its widgets as
// children, draws them, and routes clicks (focusing the child that took it), keys, typed
// characters and scrolling to them. Escape closes the screen.
public abstract class class_437 implements class_364, class_4068 {
    public final class_2561 field_22785;
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;
    public class_327 field_22793;
    public final List<class_364> children = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** What setScreen calls: size the screen and rebuild its widgets. */
    public void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        focused = null;
        method_25426();
    }

    /** init: where a screen adds its widgets. */
    protected void method_25426() {}

    /** addDrawableChild */
    public <T extends class_364> T method_37063(T child) {
        children.add(child);
        return child;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_364 c : children) if (c instanceof class_4068 d) d.method_25394(context, mouseX, mouseY, delta);
    }

    /** renderBackground: a dimming fill over the whole screen. */
    public void method_25420(class_332 context) {
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    /** shouldPause */
    public boolean method_25421() { return true; }

    /** hasShiftDown, from the held keyboard keys */
    public static boolean method_25442() {
        return class_3675.HELD.contains(340) || class_3675.HELD.contains(344);
    }

    public void setFocused(class_364 child) {
        for (class_364 c : children) c.setFocused(c == child);
        focused = child;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 c : children) {
            if (c.method_25402(mouseX, mouseY, button)) {
                setFocused(c);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            close();
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        for (class_364 c : children) if (c.method_25401(mouseX, mouseY, amount)) return true;
        return false;
    }

    public void close() {
        if (field_22787 != null) field_22787.method_1507(null);
    }
}
