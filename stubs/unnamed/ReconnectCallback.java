// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import android.os.Handler;
import android.os.Message;

/** Message 0 on the connector's thread: connect again. */
public final class ReconnectCallback implements Handler.Callback {
    public final WearEngineConnector connector;
    public final int kind;

    public ReconnectCallback(WearEngineConnector connector, int kind) {
        this.connector = connector;
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 0) return false;
        connector.connect2();
        return true;
    }
}
