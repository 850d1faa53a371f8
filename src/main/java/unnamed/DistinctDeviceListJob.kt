/*
 * Fetches the devices currently connected through the plugin's manager, keeps one entry per
 * Bluetooth address and replies with address/name pairs through the indexed reply callback; any
 * exception becomes an error reply instead.
 */
package unnamed

import android.bluetooth.BluetoothDevice

class DistinctDeviceListJob(
    private val deviceProvider: WearableApiPlugin,
    private val replyWrapper: IndexedReplyCallback
) {
    suspend fun execute() {
        val reply = replyWrapper.reply
        try {
            // A failed lookup gives null here, which ends up as an empty-list reply rather than an
            // error.
            val devices = deviceProvider.getManager().getConnectedDevices().getOrNull()
            // Keeps only the first device seen for each address
            val distinctList = devices?.let { list ->
                val seen = HashSet<String>()
                list.fold(ArrayList<BluetoothDevice>()) { acc, device ->
                    if (seen.add(device.getAddress())) {
                        acc.add(device)
                    }
                    acc
                }
            }
            reply.reply(
                ListFactory.wrapResult(
                    distinctList?.map { device -> StringPair(device.address, device.name) } ?: emptyList<StringPair>()
                )
            )
        } catch (e: Throwable) {
            reply.reply(ListFactory.wrapError(e))
        }
    }
}
