// Stand-in for REI's TransferHandler: moves a shown recipe into the open menu; Context in, Result out.
package me.shedaniel.rei.api.client.registry.transfer;

import me.shedaniel.rei.api.common.display.Display;
import net.minecraft.class_1703;

public interface TransferHandler {
    Result handle(Context context);

    /** What the host hands a handler: the open menu, the shown display, and whether to really craft. */
    interface Context {
        class_1703 getMenu();

        Display getDisplay();

        /** False when the host only asks whether the handler applies. */
        boolean isActuallyCrafting();

        /** Host side: a plain context. */
        static Context create(class_1703 menu, Display display, boolean actuallyCrafting) {
            return new Context() {
                @Override
                public class_1703 getMenu() {
                    return menu;
                }

                @Override
                public Display getDisplay() {
                    return display;
                }

                @Override
                public boolean isActuallyCrafting() {
                    return actuallyCrafting;
                }
            };
        }
    }

    /** A handler's answer: not applicable (the host tries the next handler) or successful. */
    final class Result {
        private final boolean applicable;
        private final boolean successful;

        private Result(boolean applicable, boolean successful) {
            this.applicable = applicable;
            this.successful = successful;
        }

        public static Result createNotApplicable() {
            return new Result(false, false);
        }

        public static Result createSuccessful() {
            return new Result(true, true);
        }

        /** Host side. */
        public boolean isApplicable() {
            return applicable;
        }

        /** Host side. */
        public boolean isSuccessful() {
            return successful;
        }
    }
}
