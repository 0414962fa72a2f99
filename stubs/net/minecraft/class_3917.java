package net.minecraft;

// Stand-in for Minecraft's ScreenHandlerType (class_3917): a registered menu kind; create builds the
// client side of a menu from its factory.
public class class_3917<T extends class_1703> {
    private final class_3918<T> factory;

    /** requiredFeatures is not used by the stand-in. */
    public class_3917(class_3918<T> factory, class_7699 requiredFeatures) {
        this.factory = factory;
    }

    public T create(int syncId, class_1661 playerInventory) { return factory.create(syncId, playerInventory); }

    // Stand-in for Minecraft's ScreenHandlerType.Factory (class_3918).
    @FunctionalInterface
    public interface class_3918<T extends class_1703> {
        T create(int syncId, class_1661 playerInventory);
    }
}
