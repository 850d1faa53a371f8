package unnamed;

import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.FragmentActivity;

import io.flutter.plugin.common.BinaryMessenger;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

public final class WearableApiPlugin implements BelvinorWearableHostApi {
    public final FragmentActivity activity;
    public final BinaryMessenger binaryMessenger;
    public final String channelName;
    public final WearableFlutterApi channelHandler;
    public final CoroutineScope coroutineScope;
    public final kotlin.Lazy bluetoothManager = kotlin.LazyKt.lazy(new LazyInitializer(this, 10));
    public final Mutex eventHandler = MutexKt.Mutex(false);

    /**
     * Calling getManager here creates the lazily built ConnectionManager at once and subscribes to
     * its state changes.
     */
    public WearableApiPlugin(FragmentActivity activity, BinaryMessenger binaryMessenger) {
        this.activity = activity;
        this.binaryMessenger = binaryMessenger;
        Intrinsics.checkNotNullExpressionValue(activity.getApplicationContext(), "getApplicationContext(...)");
        this.channelHandler = new WearableFlutterApi(binaryMessenger);
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        this.coroutineScope = CoroutineScopeKt.CoroutineScope(dispatcher);
        this.channelName = "BelvinorWearableApiImplementation";
        ConnectionManager manager = getManager();
        PluginStateListener listener = new PluginStateListener(this);
        manager.getClass();
        manager.stateListeners.add(listener);
    }

    public final ConnectionManager getManager() {
        return (ConnectionManager) this.bluetoothManager.getValue();
    }

    /**
     * Maps by ordinal, so reordering BleConnectionState changes the result. Ordinal 3 and any
     * later value give UNKNOWN.
     */
    public static final WearableConnectionState mapConnectionState(WearableApiPlugin wearableApiPlugin, BleConnectionState on) {
        wearableApiPlugin.getClass();
        switch (on.ordinal()) {
            case 0:
                return WearableConnectionState.CONNECTIONFAILED;
            case 1:
                return WearableConnectionState.DISCONNECTED;
            case 2:
                return WearableConnectionState.CONNECTED;
            case 3:
                break;
            default:
                break;
        }
        return WearableConnectionState.UNKNOWN;
    }
}
