// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import com.oplus.ocs.wearengine.bean.MessageEventParcelable;
import com.oplus.ocs.wearengine.p2pclient.MessageEvent;
import com.oplus.ocs.wearengine.p2pclient.P2pClient;

import java.util.concurrent.CopyOnWriteArrayList;

/** Hands messages from the watch to the app's message listeners, in arrival order. */
public final class MessageDispatch {
    public static final MessageDispatch serialQueueResume = new MessageDispatch();

    public final CopyOnWriteArrayList<P2pClient.OnMessageReceivedListener> listeners = new CopyOnWriteArrayList<>();

    public synchronized boolean offer(MessageEventParcelable message, boolean unused) {
        if (!message.getStatus().isSuccess()) {
            return false;
        }
        MessageEvent event = new MessageEvent(message.getPath(), message.getData());
        for (P2pClient.OnMessageReceivedListener listener : listeners) {
            listener.onMessageReceived(event);
        }
        return true;
    }
}
