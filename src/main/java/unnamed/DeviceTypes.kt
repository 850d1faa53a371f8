/*
 * Picks a band model from the digit that follows "band" in the device name.
 */
package unnamed

import android.bluetooth.BluetoothDevice

enum class DeviceType { MIBAND3, MIBAND4, MIBAND5, MIBAND6, MIBAND7, MIBAND8, UNKNOWN }

/** Tells the band model from its advertised name ("Mi Band 3", "Mi Smart Band 4" ... "Xiaomi Smart Band 8"). */
object DeviceTypes {
    private val bandName = Regex("band\\s*(\\d)", RegexOption.IGNORE_CASE)

    fun detect(device: BluetoothDevice): DeviceType {
        // Only the first single digit is captured, and case is ignored. "Smart Band 8" gives "8".
        // "Band 10" gives "1" and so UNKNOWN. A null name also ends in UNKNOWN.
        val number = device.name?.let { bandName.find(it) }?.groupValues?.get(1)
        return when (number) {
            "3" -> DeviceType.MIBAND3
            "4" -> DeviceType.MIBAND4
            "5" -> DeviceType.MIBAND5
            "6" -> DeviceType.MIBAND6
            "7" -> DeviceType.MIBAND7
            "8" -> DeviceType.MIBAND8
            else -> DeviceType.UNKNOWN
        }
    }
}
