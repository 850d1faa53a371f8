// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import android.os.IBinder;

/** Forgets the service when its process dies. */
public final class DisconnectCallback implements IBinder.DeathRecipient {
    public final WearEngineConnector connector;
    public final int kind;

    public DisconnectCallback(WearEngineConnector connector, int kind) {
        this.connector = connector;
        this.kind = kind;
    }

    @Override
    public void binderDied() {
        connector.service = null;
    }
}
