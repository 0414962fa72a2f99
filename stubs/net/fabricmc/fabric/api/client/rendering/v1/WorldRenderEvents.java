// Stand-in for Fabric API's WorldRenderEvents: AFTER_ENTITIES, fired once the world's entities are drawn.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    public static final Event<AfterEntities> AFTER_ENTITIES = Event.create(AfterEntities.class, listeners -> context -> {
        for (AfterEntities listener : listeners) listener.afterEntities(context);
    });

    @FunctionalInterface
    public interface AfterEntities {
        void afterEntities(WorldRenderContext context);
    }
}
