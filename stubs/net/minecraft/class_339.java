package net.minecraft;

// Stand-in for Minecraft's ClickableWidget (class_339): a rectangle with a message that reacts to a
// left click inside it while active.
public abstract class class_339 implements class_4068, class_364 {
    public int x, y, width, height;
    protected class_2561 message;
    /** active */
    public boolean field_22763 = true;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** setMessage */
    public void method_25355(class_2561 message) { this.message = message; }

    public class_2561 getMessage() { return message; }

    /**
     * Bounds only; the game's check also needs the widget active and visible.
     */
    public boolean isMouseOver(double mx, double my) {
        return mx >= x && my >= y && mx < x + width && my < y + height;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // No press sound plays here, unlike the game.
        if (!field_22763 || button != 0 || !isMouseOver(mouseX, mouseY)) return false;
        onClick(mouseX, mouseY);
        return true;
    }

    protected void onClick(double mouseX, double mouseY) {}

    @Override
    public boolean method_25370() { return focused; }

    @Override
    public void setFocused(boolean focused) { this.focused = focused; }
}
