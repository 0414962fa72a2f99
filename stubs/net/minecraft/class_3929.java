package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

// Stand-in for Minecraft's HandledScreens (class_3929): which screen opens for which menu type.
public final class class_3929 {
    public static final Map<class_3917<?>, class_3930<?, ?>> PROVIDERS = new LinkedHashMap<>();

    /** register */
    public static <M extends class_1703, U extends class_437> void method_17542(class_3917<? extends M> type, class_3930<M, U> provider) {
        PROVIDERS.put(type, provider);
    }

    /** Host path of the open-screen packet: builds the registered screen for the menu and shows it. */
    @SuppressWarnings("unchecked")
    public static class_437 open(class_3917<?> type, class_1703 handler, class_310 client, class_2561 title) {
        class_3930<class_1703, ?> provider = (class_3930<class_1703, ?>) PROVIDERS.get(type);
        if (provider == null) throw new IllegalArgumentException("No screen registered for " + type);
        class_746 player = client.field_1724;
        class_437 screen = provider.create(handler, player == null ? null : player.method_31548(), title);
        if (player != null) player.field_7512 = handler;
        client.method_1507(screen);
        return screen;
    }

    /** Provider: the screen constructor. */
    public interface class_3930<T extends class_1703, U extends class_437> {
        U create(T handler, class_1661 inventory, class_2561 title);
    }
}
