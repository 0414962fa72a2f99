package net.minecraft;

// Stand-in for Minecraft's ButtonWidget (class_4185): calls its press action when clicked while active.
public class class_4185 extends class_339 {
    private final class_4241 onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** builder */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    @Override
    protected void onClick(double mouseX, double mouseY) { onPress.onPress(this); }

    /** Draws the face and the centred label; an inactive button is darker. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Flat colour fills here, with no hover or focus change; the game draws a textured face
        // that lights up when hovered or focused.
        context.method_25294(x, y, x + width, y + height, field_22763 ? 0xFF505050 : 0xFF282828);
        context.method_25300(class_310.method_1551().field_1772, message.getString(), x + width / 2, y + (height - 8) / 2,
                field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    /** PressAction */
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** Builder: message and action, then dimensions. */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        public class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** dimensions */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** build */
        public class_4185 method_46431() { return new class_4185(x, y, width, height, message, onPress); }
    }
}
