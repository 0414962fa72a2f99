// Stand-in for REI's TransferHandlerRegistry: keeps the transfer handlers plugins register, in order.
package me.shedaniel.rei.api.client.registry.transfer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TransferHandlerRegistry {
    private final List<TransferHandler> handlers = new ArrayList<>();

    public void register(TransferHandler handler) {
        handlers.add(handler);
    }

    /** Host side: the registered handlers, in registration order. */
    public List<TransferHandler> getHandlers() {
        return Collections.unmodifiableList(handlers);
    }

    /** Host side: asks each handler in turn, as the host does; the first applicable result wins. */
    public TransferHandler.Result transfer(TransferHandler.Context context) {
        for (TransferHandler handler : handlers) {
            TransferHandler.Result result = handler.handle(context);
            if (result.isApplicable()) return result;
        }
        return TransferHandler.Result.createNotApplicable();
    }
}
