package unnamed

/** The connection state Dart receives; raw is its value on the channel. */
enum class WearableConnectionState(val raw: Int) {
    CONNECTIONFAILED(0),
    DISCONNECTED(1),
    CONNECTED(2),
    UNKNOWN(3),
}
