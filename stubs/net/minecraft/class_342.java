package net.minecraft;

// Stand-in for Minecraft's TextFieldWidget (class_342): an edit box whose text grows by typed
// characters (at the end) up to a maximum length while focused; backspace removes the last one.
public class class_342 extends class_339 {
    private final class_327 font;
    private String text = "";
    private int maxLength = 32;
    private int color = 0xE0E0E0;
    private boolean drawsBackground = true;
    private class_2561 placeholder;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setText, cut to the maximum length */
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /** getText */
    public String method_1882() { return text; }

    /** setMaxLength; longer text is cut */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    /** setDrawsBackground */
    public void method_1858(boolean drawsBackground) { this.drawsBackground = drawsBackground; }

    /** setEditableColor */
    public void method_1868(int color) { this.color = color; }

    /** setPlaceholder */
    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!method_25370() || !field_22763) return false;
        // Control characters are not text.
        if (chr >= ' ' && chr != 127 && text.length() < maxLength) text += chr;
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!method_25370() || !field_22763 || keyCode != 259 || text.isEmpty()) return false;
        text = text.substring(0, text.length() - 1);
        return true;
    }

    /** Draws the text, or the placeholder while empty and unfocused. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (drawsBackground) context.method_25294(x, y, x + width, y + height, 0xFF000000);
        if (!text.isEmpty()) context.method_51433(font, text, x + 4, y + 1, color, true);
        else if (placeholder != null && !method_25370()) context.method_51439(font, placeholder, x + 4, y + 1, 0xFF707070, true);
    }
}
