/*
 * Two callbacks, each tagged with the band's address, so one listener can tell bands apart.
 */
package unnamed

/** Receives a band's connection changes and realtime data, keyed by its address. */
interface DeviceListener {
    fun onStateChanged(address: String, state: BleConnectionState)
    fun onDataReceived(address: String, data: HealthSnapshot)
}
