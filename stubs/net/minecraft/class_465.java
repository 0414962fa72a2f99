package net.minecraft;

// Stand-in for Minecraft's HandledScreen (class_465): a screen over a menu. Centres its background,
// draws background, widgets, slot items and labels, tracks the slot under the mouse, and sends a
// click on a slot to the server through the interaction manager.
public abstract class class_465<T extends class_1703> extends class_437 {
    public final T field_2797;
    public int field_2792 = 176;
    public int field_2779 = 166;
    public int field_2776;
    public int field_2800;
    public int field_25268 = 6;
    public int field_25270 = field_2779 - 94;
    public class_2561 field_29347 = class_2561.method_43471("container.inventory");
    public class_1735 field_2787;

    protected class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
    }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_2389(context, delta, mouseX, mouseY);
        super.method_25394(context, mouseX, mouseY, delta);
        field_2787 = slotAt(mouseX, mouseY);
        for (class_1735 slot : field_2797.field_7761) {
            if (slot.method_7682() && slot.method_7681())
                context.method_51427(slot.method_7677(), field_2776 + slot.field_7873, field_2800 + slot.field_7872);
        }
        method_2388(context, mouseX, mouseY);
        class_1799 cursor = field_2797.method_34255();
        if (!cursor.method_7960()) context.method_51427(cursor, mouseX - 8, mouseY - 8);
    }

    /** drawBackground */
    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    /** drawForeground: title and inventory label, at coordinates relative to the background. */
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(field_22793, field_22785, 8, field_25268, 0x404040, false);
        context.method_51439(field_22793, field_29347, 8, field_25270, 0x404040, false);
    }

    /** drawMouseoverTooltip: the hovered slot's item while the cursor is empty. */
    public void method_2380(class_332 context, int mouseX, int mouseY) {
        if (field_2787 != null && field_2787.method_7681() && field_2797.method_34255().method_7960())
            context.method_51446(field_22793, field_2787.method_7677(), mouseX, mouseY);
    }

    /** The enabled slot whose 16x16 square holds the point, or null. */
    public class_1735 slotAt(double mouseX, double mouseY) {
        for (class_1735 s : field_2797.field_7761) {
            double dx = mouseX - field_2776 - s.field_7873, dy = mouseY - field_2800 - s.field_7872;
            if (s.method_7682() && dx >= 0 && dy >= 0 && dx < 16 && dy < 16) return s;
        }
        return null;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (super.method_25402(mouseX, mouseY, button)) return true;
        class_1735 slot = slotAt(mouseX, mouseY);
        if (slot == null || field_22787 == null) return false;
        field_22787.field_1761.clickSlot(field_2797.field_7763, slot.field_7874, button, method_25442());
        return true;
    }
}
