/*
 * Deferred call: holds a handler and a flag and, when run, passes the flag to the handler's
 * setAskingAttributionI on whatever thread runs it.
 */
package unnamed;

import com.adjust.sdk.ActivityHandler;

public final class AttributionAskRunnable implements Runnable {

    public final ActivityHandler handler;
    public final boolean askingAttribution;

    public AttributionAskRunnable(final ActivityHandler handler, final boolean askingAttribution) {
        this.handler = handler;
        this.askingAttribution = askingAttribution;
    }

    @Override
    public final void run() {
        this.handler.setAskingAttributionI(this.askingAttribution);
    }
}
