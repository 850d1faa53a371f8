/*
 * Implements WearableApi by forwarding Flutter requests to a Bluetooth client and pushing client
 * events back to Flutter. Each request that returns a result runs as a coroutine on the default
 * dispatcher and answers through the callback it was given, with any thrown exception turned into
 * a failure result. In the other direction, the listener registered at construction turns
 * connection changes and data packets into Flutter messages. DeviceState values map to
 * ConnectionState, and any unlisted state becomes UNKNOWN.
 */
package unnamed

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import io.flutter.plugin.common.BinaryMessenger
import java.util.GregorianCalendar
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class WearableApiImpl(
    private val fragment: FragmentActivity,
    binaryMessenger: BinaryMessenger,
) : WearableApi {
    private val applicationContext: Context = fragment.applicationContext
    /**
     * Requests launched here run on Default dispatcher threads, so their callbacks arrive off the
     * caller's thread.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    private val logTag = "AcmeWearableApiImplementation"
    /**
     * Although lazy, it is first touched in init, so it is created during construction.
     */
    private val bluetoothClient by lazy {
        BluetoothClient(fragment)
    }
    private var flutterApi: BluetoothFlutterApi = BluetoothFlutterApi(binaryMessenger)
    /**
     * Guards delivery of daily-record results only; the other callbacks run without it.
     */
    private val mutex = Mutex()

    /**
     * Registered in init so events can reach Flutter as soon as the object exists; both handlers
     * only log what Flutter echoes back.
     */
    init {
        bluetoothClient.setConnectionListener(object : ConnectionListener {
            override fun onConnectionStateChanged(deviceAddress: String, state: DeviceState) {
                flutterApi.sendConnectionState(
                    deviceAddress,
                    when (state) {
                        DeviceState.Connected -> ConnectionState.CONNECTED
                        DeviceState.Disconnected -> ConnectionState.DISCONNECTED
                        DeviceState.ConnectionFailed -> ConnectionState.CONNECTIONFAILED
                        DeviceState.Unknown -> ConnectionState.UNKNOWN
                        else -> ConnectionState.UNKNOWN
                    }
                ) {
                    Log.d(logTag, "onConnectionStateChange echo: $it ，$deviceAddress, $state")
                }
            }

            override fun onDataReceived(deviceAddress: String, data: DataPacket) {
                // The packet's value is converted with toList and wrapped with its type and
                // timestamp in a DataMessage.
                flutterApi.sendDataMessage(
                    deviceAddress, DataMessage(
                        data.type, data.timestamp, data.value.toList()
                    )
                ) {
                    Log.d(logTag, "onDataReceived echo: $it， $deviceAddress, $data")
                }
            }
        })
    }

    override fun queryDailyRecords(
        address: String,
        timestamp: Long,
        callback: (Result<List<DailySummary>>) -> Unit
    ) {
        scope.launch {
            kotlin.runCatching {
                // GregorianCalendar uses the default time zone, so one timestamp can fall on a
                // different calendar day on devices in different zones.
                val cal = GregorianCalendar()
                cal.timeInMillis = timestamp
                val result = bluetoothClient.queryDailyRecords(address, cal)
                mutex.withLock {
                    // The result is copied into a new list before the callback, so the caller
                    // never receives the client's own list object.
                    callback(Result.success(CopyOnWriteArrayList<DailySummary>(result).toList()))
                }
            }.onFailure {
                callback(Result.failure(it))
            }
        }
    }

    override fun connectConnectedDevice(address: String, callback: (Result<ConnectionState>) -> Unit) {
        scope.launch {
            kotlin.runCatching {
                Log.d(logTag, "connectWithConnectedDevice: $address")
                // A failed client result is reported to Flutter as a successful UNKNOWN state, not
                // as an error.
                val state = bluetoothClient.connectConnectedDevice(address)
                callback(Result.success(state.getOrElse {
                    DeviceState.Unknown
                }.let { mapState(it) }))
            }.onFailure {
                callback(Result.failure(it))
            }
        }
    }

    override fun connectDevice(
        address: String, token: String, callback: (Result<ConnectionState>) -> Unit
    ) {
        scope.launch {
            kotlin.runCatching {
                // Only the address is written to the debug log.
                Log.d(logTag, "connectDevice: $address")
                // Uses the same fallback as connectConnectedDevice: a failed result becomes
                // UNKNOWN.
                val state = bluetoothClient.connect(address, token)
                callback(Result.success(state.getOrElse {
                    DeviceState.Unknown
                }.let { mapState(it) }))
            }.onFailure {
                callback(Result.failure(it))
            }
        }
    }

    override fun scanDevices(callback: (Result<List<BluetoothDeviceInfo?>>) -> Unit) {
        scope.launch {
            kotlin.runCatching {
                // A failed scan yields null and so an empty list rather than an error; for
                // example, two hits with one address become a single BluetoothDeviceInfo built
                // from the first.
                val result = bluetoothClient.scanDevices().getOrNull()
                callback(Result.success(result?.distinctBy { it.address }?.map {
                    BluetoothDeviceInfo(it.address, it.name)
                } ?: emptyList()))
            }.onFailure {
                callback(Result.failure(it))
            }
        }
    }

    /**
     * Runs on the caller's thread and drops any exception, so Flutter gets no signal when
     * disconnecting fails.
     */
    override fun disconnectDevice(address: String) {
        kotlin.runCatching {
            bluetoothClient.disconnect(address)
        }
    }


    /**
     * Matches the listener's inline mapping; else turns any other DeviceState into UNKNOWN.
     */
    private fun mapState(it: DeviceState): ConnectionState = it.let {
        when (it) {
            DeviceState.Connected -> ConnectionState.CONNECTED
            DeviceState.Disconnected -> ConnectionState.DISCONNECTED
            DeviceState.ConnectionFailed -> ConnectionState.CONNECTIONFAILED
            DeviceState.Unknown -> ConnectionState.UNKNOWN
            else -> ConnectionState.UNKNOWN
        }
    }
}
