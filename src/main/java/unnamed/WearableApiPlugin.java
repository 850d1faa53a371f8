package unnamed;

import com.weltatix.otterlife.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;

public final class WearableApiPlugin implements WearableHostApi {
    public final MainActivity activity;
    public final BinaryMessenger binaryMessenger;
    public final String channelName;
    public final WearableFlutterApi channelHandler;
    public final AppScope coroutineScope;
    public final LazyValue bluetoothManager = LazyUtils.lazy(new LazyInitializer(this, 10));
    public final EventHandler eventHandler = new EventHandler();

    /**
     * Calling getManager here creates the lazily built ConnectionManager at once and subscribes to
     * its state changes.
     */
    public WearableApiPlugin(MainActivity activity, BinaryMessenger binaryMessenger) {
        this.activity = activity;
        this.binaryMessenger = binaryMessenger;
        NullChecks.checkExpression(activity.getApplicationContext(), "getApplicationContext(...)");
        this.channelHandler = new WearableFlutterApi(binaryMessenger);
        TaskDispatcher dispatcher = TaskDispatchers.defaultDispatcher;
        this.coroutineScope = CoroutineHelper.createScope(ScopeContext.DEFAULT);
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
