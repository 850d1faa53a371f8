/*
 * Looks up a connected band by its address and runs a GATT history read from the given calendar,
 * returning the decoded samples as a list.
 */
package unnamed

import java.util.GregorianCalendar

/** Reads a connected band's activity samples since calendar. */
class ActivityInfoRequest(
    private val connectionManager: ConnectionManager,
    private val address: String,
    private val calendar: GregorianCalendar,
) {
    suspend operator fun invoke(): List<*> {
        val connection = connectionManager.devices[address]
        // A missing connection and a connection without gatt both throw the same exception, naming
        // the address.
        val gatt = connection?.gatt ?: throw IllegalStateException("No connected device with address: $address")
        // The reader's result is cast to List<*>, so callers must check the element types
        // themselves.
        return GattHistoryReader(connection, gatt, calendar).run() as List<*>
    }
}
