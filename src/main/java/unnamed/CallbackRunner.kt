/*
 * Dispatches on kind at call time. Only 7 is handled, and there owner must be a MiBandConnection
 * and the argument a BleConnectionState, or the casts throw; any other kind throws
 * IllegalArgumentException.
 */
package unnamed

/** Completion callback of a band command; kind 7: the auth result goes to the connection's listener. */
class CallbackRunner(private val owner: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(state: Any?) {
        when (kind) {
            7 -> {
                val connection = owner as MiBandConnection
                connection.connectionListener.onStateChanged(connection.bluetoothDevice.address, state as BleConnectionState)
            }
            else -> throw IllegalArgumentException("CallbackRunner kind $kind")
        }
    }
}
