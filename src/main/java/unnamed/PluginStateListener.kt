/*
 * Bridges connection-manager callbacks to Dart. State changes are translated by
 * WearableApiPlugin.mapConnectionState before going out on the plugin's channelHandler, while
 * snapshots go out unchanged. The reply to either call is only logged under the plugin's
 * channelName.
 */
package unnamed

import android.util.Log

/** Forwards ConnectionManager's state changes and realtime data to Dart through the plugin's WearableFlutterApi. */
class PluginStateListener(private val plugin: WearableApiPlugin) : DeviceListener {
    override fun onStateChanged(address: String, state: BleConnectionState) {
        plugin.channelHandler.onConnectionStateChange(address, WearableApiPlugin.mapConnectionState(plugin, state)) {
            Log.d(plugin.channelName, "onConnectionStateChange echo: $it, $address, $state")
        }
    }

    override fun onDataReceived(address: String, data: HealthSnapshot) {
        plugin.channelHandler.onDataReceived(address, data) {
            Log.d(plugin.channelName, "onDataReceived echo: $it, $address")
        }
    }
}
