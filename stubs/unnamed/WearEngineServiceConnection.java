// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** The connector's connection to the vendor service: wakes the connector's waiters on connect. */
public final class WearEngineServiceConnection implements ServiceConnection {
    public final WearEngineConnector connector;

    public WearEngineServiceConnection(WearEngineConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        connector.lock.lock();
        try {
            connector.connected.signalAll();
        } finally {
            connector.lock.unlock();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        connector.service = null;
    }
}
