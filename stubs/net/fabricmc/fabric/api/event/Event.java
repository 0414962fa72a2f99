// Stand-in for Fabric API's Event: listeners kept in order, reached through one invoker built by the event's own combining function.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.function.Function;

public final class Event<T> {
    private final Function<T[], T> combiner;
    private T[] listeners;
    private T invoker;

    @SuppressWarnings("unchecked")
    private Event(Class<T> type, Function<T[], T> combiner) {
        this.combiner = combiner;
        this.listeners = (T[]) Array.newInstance(type, 0);
        this.invoker = combiner.apply(listeners);
    }

    /** An event whose invoker is {@code combiner} applied to the listeners registered so far. */
    public static <T> Event<T> create(Class<T> type, Function<T[], T> combiner) {
        return new Event<>(type, combiner);
    }

    public void register(T listener) {
        listeners = Arrays.copyOf(listeners, listeners.length + 1);
        listeners[listeners.length - 1] = listener;
        invoker = combiner.apply(listeners);
    }

    public T invoker() {
        return invoker;
    }

    /** Host-facing: how many listeners are registered. */
    public int listenerCount() {
        return listeners.length;
    }
}
