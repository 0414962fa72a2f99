package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Vector3f;

// Stand-in for Minecraft's DrawContext (class_332): a recording GuiGraphics. Text, fills, items and
// tooltips are kept in lists a test can read; text positions go through the pose stack, other
// coordinates are kept as given.
public class class_332 {
    public record Text(String text, int x, int y, int color) {}
    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<class_1799> items = new ArrayList<>();
    public final List<String> tooltips = new ArrayList<>();
    private final int width, height;
    private final class_4587 matrices = new class_4587();

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** getScaledWindowWidth */
    public int method_51421() { return width; }

    /** getScaledWindowHeight */
    public int method_51443() { return height; }

    /** getMatrices */
    public class_4587 method_51448() { return matrices; }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }

    /** drawText: returns the x after the text. */
    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        Vector3f at = matrices.method_23760().position.transformPosition(x, y, 0, new Vector3f());
        texts.add(new Text(text, Math.round(at.x), Math.round(at.y), color));
        return x + font.method_1727(text);
    }

    /** drawText(Text) */
    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(font, text.getString(), x, y, color, shadow);
    }

    /** drawTextWithShadow */
    public int method_25303(class_327 font, String text, int x, int y, int color) {
        return method_51433(font, text, x, y, color, true);
    }

    /** drawTextWithShadow(OrderedText) */
    public int method_35720(class_327 font, class_5481 text, int x, int y, int color) {
        return method_51433(font, text.toString(), x, y, color, true);
    }

    /** drawCenteredTextWithShadow: centred on x. */
    public void method_25300(class_327 font, String text, int x, int y, int color) {
        method_51433(font, text, x - font.method_1727(text) / 2, y, color, true);
    }

    /** drawItem */
    public void method_51427(class_1799 stack, int x, int y) {
        items.add(stack);
    }

    /** drawTooltip */
    public void method_51438(class_327 font, class_2561 text, int x, int y) {
        tooltips.add(text.getString());
    }

    /** drawItemTooltip: the stack's name. */
    public void method_51446(class_327 font, class_1799 stack, int x, int y) {
        tooltips.add(stack.method_7964().getString());
    }

    /** Whether any recorded text or tooltip equals the string (convenience for tests). */
    public boolean hasText(String s) {
        return tooltips.contains(s) || texts.stream().anyMatch(t -> t.text().equals(s));
    }
}
