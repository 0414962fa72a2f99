// Stand-in for REI's REIClientPlugin: the client plugin entrypoint; the host calls its hooks at start.
package me.shedaniel.rei.api.client.plugins;

import me.shedaniel.rei.api.client.registry.transfer.TransferHandlerRegistry;

public interface REIClientPlugin {
    default void registerTransferHandlers(TransferHandlerRegistry registry) {
    }
}
