/*
 * Connects to supported Mi Band devices over Bluetooth LE and relays their state and health data
 * to listeners. connect asks for permissions, scans for the given address and then opens GATT.
 * reconnect skips the scan and picks the device from the list that getConnectedDevices caches.
 * connectDevice parks its continuation in connectContinuation, and the first state event that
 * onStateChanged receives resumes it. Both connect and reconnect clear connectContinuation and
 * pendingCallback when they finish, so these shared fields hold data for only one connection
 * attempt at a time.
 */
package unnamed

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions3.RxPermissions
import java.util.GregorianCalendar
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Passes itself as the listener to each MiBandConnection it creates, so that connection's events
 * come back through onStateChanged and onDataReceived.
 */
class ConnectionManager(private val activity: FragmentActivity) : DeviceListener {

    /**
     * Keyed by MAC address and filled by connectDevice, which reuses an entry it finds here;
     * disconnect leaves the entry in place.
     */
    internal val devices = mutableMapOf<String, MiBandConnection>()
    /**
     * Holds a value only while a connectDevice call is waiting; connect and reconnect reset it to
     * null in their finally blocks.
     */
    var connectContinuation: CancellableContinuation<BleConnectionState>? = null
    @JvmField val stateListeners = arrayListOf<DeviceListener>()
    /**
     * Completed with true on every state change; complete on an already completed deferred has no
     * effect, so repeated events are harmless.
     */
    var pendingCallback: CompletableDeferred<Boolean>? = null
    /**
     * Cache written by getConnectedDevices and searched by reconnect.
     */
    private val connectedDevices = arrayListOf<BluetoothDevice>()
    /**
     * Runs listener callbacks on the main thread, after the Bluetooth callback that triggered them
     * has returned.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private val permissionHelper = lazy { PermissionHelper(activity) }
    private val context = activity.applicationContext
    /**
     * Null when the service is unavailable; the scanner is then null too, and startScan fails with
     * "No Bluetooth adapter".
     */
    private val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
    private val scanner = lazy {
        bluetoothManager?.adapter?.let { adapter ->
            ScanCompletion(adapter)
        }
    }

    override fun onStateChanged(address: String, state: BleConnectionState) {
        pendingCallback?.complete(true)
        // A continuation must not be resumed twice, so only the first state after connectDevice
        // resumes it; later states reach only the listeners.
        if (connectContinuation?.isActive == true) {
            connectContinuation?.resume(state)
        }
        scope.launch {
            onStateChangedAsync(address, state)
        }
    }

    override fun onDataReceived(address: String, data: HealthSnapshot) {
        scope.launch {
            onDataReceivedAsync(address, data)
        }
    }

    private suspend fun onStateChangedAsync(address: String, state: BleConnectionState) {
        stateListeners.forEach { it.onStateChanged(address, state) }
    }

    /**
     * Suspends until BleScanCallback reports the device for this address or reports an error.
     */
    suspend fun startScan(address: String): BluetoothDevice = suspendCancellableCoroutine { cont ->
        scanner.value?.let { scanCompletion ->
            val onFound: (BluetoothDevice) -> Unit = { device -> cont.resume(device) }
            val onError: (Throwable) -> Unit = { error -> cont.resumeWithException(error) }
            // Allows one scan at a time; the flag is set below, and connect calls stop() on this
            // same object in its finally block.
            if (scanCompletion.isScanning) {
                onError(IllegalStateException("Scanner is already running"))
            } else if (scanCompletion.adapter.bluetoothLeScanner == null) {
                // Bluetooth is off, so no scan can find the band: the connect fails at once.
                onError(IllegalStateException("Bluetooth is off"))
            } else {
                scanCompletion.scanCallback = BleScanCallback(address, onFound, scanCompletion, onError)
                scanCompletion.adapter.bluetoothLeScanner?.startScan(
                    null,
                    ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),
                    scanCompletion.scanCallback
                )
                // The flag is set only after the scan has started, so every failure path above
                // leaves it unchanged.
                scanCompletion.isScanning = true
            }
        } ?: cont.resumeWithException(IllegalStateException("No Bluetooth adapter"))
    }

    /**
     * Returns normally when access is granted and throws SecurityException when it is refused; the
     * checks depend on the Android version.
     */
    suspend fun requestLocationPermission() {
        suspendCoroutine<Unit> { cont ->
            val helper = permissionHelper.value
            val onGranted: () -> Unit = { cont.resume(Unit) }
            val onDenied: () -> Unit = { cont.resumeWithException(SecurityException()) }
            val activity = helper.activity
            val sdkInt = Build.VERSION.SDK_INT
            // Android 9 and lower need no runtime request here, so the call returns at once.
            if (sdkInt <= Build.VERSION_CODES.P) {
                onGranted()
            } else if (sdkInt <= Build.VERSION_CODES.R) {
                if (RxPermissions(activity).isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    onGranted()
                } else {
                    RxPermissions(activity).request(Manifest.permission.ACCESS_FINE_LOCATION)
                        .doOnNext { granted -> if (granted) onGranted() else onDenied() }
                        .doOnError { onDenied() }
                        .subscribe()
                }
            } else {
                // From Android 12 on, the Bluetooth permissions are asked for after the location step
                val onLocationGranted: () -> Unit = { helper.requestBluetoothPermissions(onGranted, onDenied) }
                // Does the same as onLocationGranted, so on Android 12+ a location refusal does
                // not fail the call; only the outcome of the Bluetooth request resumes the caller.
                val onLocationDenied: () -> Unit = { helper.requestBluetoothPermissions(onGranted, onDenied) }
                // Three cases: both permissions already held skips the request, coarse only asks
                // for fine, and neither asks for both; for several permissions RxPermissions emits
                // true only if all are granted.
                if (RxPermissions(activity).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                    && RxPermissions(activity).isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                ) {
                    onLocationGranted()
                } else if (RxPermissions(activity).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    RxPermissions(activity).request(Manifest.permission.ACCESS_FINE_LOCATION)
                        .doOnNext { granted -> if (granted) onLocationGranted() else onLocationDenied() }
                        .doOnError { onLocationDenied() }
                        .subscribe()
                } else {
                    RxPermissions(activity)
                        .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .doOnNext { granted -> if (granted) onLocationGranted() else onLocationDenied() }
                        .doOnError { onLocationDenied() }
                        .subscribe()
                }
            }
        }
    }

    private suspend fun onDataReceivedAsync(address: String, data: HealthSnapshot) {
        stateListeners.forEach { it.onDataReceived(address, data) }
    }

    /**
     * Resumes with the first connection state that onStateChanged reports for this attempt.
     */
    suspend fun connectDevice(device: BluetoothDevice, authKey: String?): BleConnectionState = suspendCancellableCoroutine { cont ->
        if (cont.isActive) {
            // Must be stored before connectGatt or the Unknown report below, so the first state
            // event finds this continuation.
            connectContinuation = cont
            val macAddress = device.address
            val modelCode = DeviceTypes.detect(device)
            // A device already in devices is reused without detecting its model again.
            val deviceConnection = if (!devices.containsKey(device.address)) {
                when (modelCode) {
                    // The last argument is a model index, 0 to 5 for MIBAND3 to MIBAND8; the
                    // mapping below reverses it.
                    DeviceType.MIBAND3 -> MiBandConnection(context, device, this, 0)
                    DeviceType.MIBAND4 -> MiBandConnection(context, device, this, 1)
                    DeviceType.MIBAND5 -> MiBandConnection(context, device, this, 2)
                    DeviceType.MIBAND6 -> MiBandConnection(context, device, this, 3)
                    DeviceType.MIBAND7 -> MiBandConnection(context, device, this, 4)
                    DeviceType.MIBAND8 -> MiBandConnection(context, device, this, 5)
                    else -> null
                }?.also {
                    devices[macAddress] = it
                }
            } else {
                devices[device.address]
            }
            if (deviceConnection != null) {
                // Used only for the log line; an index outside 0 to 4 is logged as MIBAND8.
                val deviceType = when (deviceConnection.modelCode) {
                    0 -> DeviceType.MIBAND3
                    1 -> DeviceType.MIBAND4
                    2 -> DeviceType.MIBAND5
                    3 -> DeviceType.MIBAND6
                    4 -> DeviceType.MIBAND7
                    else -> DeviceType.MIBAND8
                }
                Log.d("BoxWatchLib", "DeviceType:$deviceType，deviceConnector start connect，address: ${deviceConnection.bluetoothDevice.address}")
                // Replaced on every call, so a reconnect, which passes null, clears any key set
                // earlier.
                deviceConnection.authKey = authKey
                val gattClient = deviceConnection.writer
                // With autoConnect false, Android attempts a direct connection at once; the
                // returned GATT is stored on the writer, which disconnect later uses.
                gattClient.gatt = (gattClient.device as BluetoothDevice)
                    .connectGatt(gattClient.context, false, gattClient.receiver as GattCallback)
            } else {
                // An unsupported model goes through onStateChanged, which resumes this same
                // continuation, so connect returns Unknown instead of hanging.
                onStateChanged(device.address, BleConnectionState.Unknown)
            }
            // Runs on the main scope alongside the wait and receives this continuation.
            scope.launch {
                connectionDone(cont)
            }
        }
    }

    /**
     * Any exception becomes Result.failure, including a CancellationException, because that is
     * also an Exception.
     */
    suspend fun connect(address: String, token: String?): Result<BleConnectionState> =
        try {
            requestLocationPermission()
            val device = startScan(address)
            Result.success(connectDevice(device, token))
        } catch (e: Exception) {
            Result.failure(e)
        } finally {
            // Runs whatever the outcome, stopping the scan and clearing the shared fields so the
            // next attempt starts clean.
            scanner.value?.stop()
            pendingCallback = null
            connectContinuation = null
        }

    suspend fun reconnect(address: String): Result<BleConnectionState> =
        try {
            requestLocationPermission()
            // The cache is refreshed only when it is empty; when it holds devices, an address that
            // is not in it fails without a refresh.
            if (connectedDevices.isEmpty()) {
                // A failed lookup throws here; a successful but empty result instead fails at the
                // search below with the address in the message.
                getConnectedDevices().getOrNull() ?: throw IllegalStateException("No connected devices")
            }
            val device = connectedDevices.find { it.address == address }
                ?: throw IllegalStateException("No connected device with address: $address")
            Result.success(connectDevice(device, null))
        } catch (e: Exception) {
            Result.failure(e)
        } finally {
            pendingCallback = null
            connectContinuation = null
        }

    /**
     * An unknown address does nothing. For a known one, notifications are turned off while the
     * GATT is still open, before it is disconnected and closed.
     */
    fun disconnect(address: String) {
        devices[address]?.let { deviceConnection ->
            deviceConnection.gatt?.let {
                deviceConnection.enableNotifications(it, false)
            }
            val gattClient = deviceConnection.writer
            (gattClient.gatt as BluetoothGatt?)?.disconnect()
            (gattClient.gatt as BluetoothGatt?)?.close()
            // After close() the GATT callback receives no further events, so Disconnected is
            // reported here directly.
            deviceConnection.connectionListener.onStateChanged(deviceConnection.bluetoothDevice.address, BleConnectionState.Disconnected)
        }
    }

    /**
     * Merges GATT-connected and bonded devices, removes duplicates, keeps only detected band types
     * and replaces the reconnect cache.
     */
    suspend fun getConnectedDevices(): Result<List<BluetoothDevice>> =
        try {
            requestLocationPermission()
            val devices = arrayListOf<BluetoothDevice>()
            // BluetoothManager.getConnectedDevices accepts only these two profiles.
            listOf(BluetoothProfile.GATT, BluetoothProfile.GATT_SERVER).forEach { profileType ->
                bluetoothManager?.getConnectedDevices(profileType)?.let { connectedDevices ->
                    devices.addAll(connectedDevices)
                }
            }
            bluetoothManager?.adapter?.let { adapter ->
                adapter.bondedDevices?.let { bondedDevices ->
                    devices.addAll(bondedDevices)
                }
            }
            // A band that is both bonded and connected appears once, because BluetoothDevice
            // equality is by address.
            val result = devices.asSequence().distinct().filter {
                DeviceTypes.detect(it) != DeviceType.UNKNOWN
            }.toList()
            // Clear and refill run under one lock, so other code that locks the list never sees it
            // half rebuilt.
            synchronized(connectedDevices) {
                connectedDevices.clear()
                connectedDevices.addAll(result)
            }
            Result.success(result)
        } catch (e: Exception) {
            Result.failure(e)
        }

    suspend fun requestActivityInfo(address: String, calendar: GregorianCalendar): List<*> {
        // If the request takes longer than 30 seconds, withTimeoutOrNull yields null, and the call
        // throws.
        return withTimeoutOrNull(30_000L) {
            ActivityInfoRequest(connectionManager = this@ConnectionManager, address = address, calendar = calendar).invoke()
        } ?: throw IllegalStateException("requestActivityInfo timeout")
    }

    /**
     * Hands the manager and the pending continuation to waitForConnection.
     */
    private suspend fun connectionDone(connectContinuation: CancellableContinuation<BleConnectionState>) {
        waitForConnection(this, connectContinuation)
    }
}
