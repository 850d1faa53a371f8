package unnamed

/** A band's connection state as ConnectionManager reports it (WearableApiPlugin maps it by ordinal). */
enum class BleConnectionState { ConnectionFailed, Disconnected, Connected, Unknown }
