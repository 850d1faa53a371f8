/*
 * Starts an activity-history download over a Bluetooth GATT connection and suspends until the
 * ResumeCallback resumes the coroutine. run() takes the fetcher from the connection, which is
 * shared between runs. It refuses to start while another fetch is in progress, unless that fetch
 * is stale. It then resets the fetcher's counters, buffer and samples and gives it the
 * characteristics, GATT handle and callback. Only then does it call startFetching, so the reset
 * must come first.
 */
package unnamed

import android.bluetooth.BluetoothGatt
import java.util.GregorianCalendar
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.suspendCancellableCoroutine

class GattHistoryReader(
    private val connection: MiBandConnection,
    private val gatt: BluetoothGatt,
    private val fromDate: GregorianCalendar
) {
    suspend fun run(): Any? = suspendCancellableCoroutine<Any?> { cont ->
        val consumed = AtomicBoolean(false)

        val callback = ResumeCallback(2, consumed, cont)

        val fetcher = connection.lazyHandler.value as ActivityFetcher
        val commandChar = connection.findCharacteristic(GattUuids.activityCommand)
        val dataChar = connection.findCharacteristic(GattUuids.activityData)
        val useTimezone = connection.sensorCharacteristic != null
        // Model codes 0x02 to 0x05 get a sample size of 8, and any other code, including unknown
        // ones, gets 4.
        val sampleSize = when (connection.modelCode) {
            0x02, 0x03, 0x04, 0x05 -> 0x08
            else -> 0x04
        }

        // A fetch whose last start is over 30000 ms old is treated as abandoned. At an age of
        // 31000 ms the flag is cleared and this run takes over. At 20000 ms the exception ends
        // run() before anything is changed.
        if (fetcher.fetching) {
            val age = System.currentTimeMillis() - fetcher.lastFetchTime
            if (age > 30000L) {
                fetcher.fetching = false
            } else {
                throw IllegalStateException("Already fetching ${fetcher.lastFetchTime}")
            }
        }

        fetcher.commandCharacteristic = commandChar
        fetcher.dataCharacteristic = dataChar
        fetcher.useTimezoneOffset = useTimezone
        fetcher.gatt = gatt
        fetcher.callback = callback
        fetcher.fetchCount = 0
        fetcher.totalPackets = 0
        fetcher.sampleSize = sampleSize
        fetcher.dataBuffer.reset()
        fetcher.startDate = null
        fetcher.samples.clear()
        fetcher.samples = ArrayList()
        // This timestamp is what the staleness check on the next call measures against.
        fetcher.lastFetchTime = System.currentTimeMillis()
        fetcher.startFetching(fromDate)
    }
}
