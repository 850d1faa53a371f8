/*
 * Plays a BLE band against the band host API: each test sends a call as Dart would, then feeds
 * scan results, GATT services, notifications and writes through Robolectric's Bluetooth shadows.
 * Replies land in an AtomicReference that waitFor polls, while two BelvinorWearableFlutterApi
 * handlers record what the app pushes back to Dart in statesHeard and dataHeard. The connect
 * helper scripts scan, connection and auth, and must run before activity or heart-rate steps,
 * because gattOf and notify use the GATT it opens. Tests idle the main looper before checking what
 * Dart heard.
 */
package unnamed

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.os.Looper
import com.weltatix.otterlife.MainActivity
import org.robolectric.RuntimeEnvironment
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import java.nio.ByteBuffer
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The BLE band's jobs, sent as Dart sends them on BelvinorWearableHostApi, against a fake band on Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner::class)
class BelvinorWearableBandTest {
    /**
     * Channel name prefix; send appends the method name to it.
     */
    private val prefix = "dev.flutter.pigeon.com.weltatix.otterlife.BelvinorWearableHostApi."
    private val address = "C8:0F:10:00:00:01"
    private val token = "000102030405060708090a0b0c0d0e0f"
    private val codec = BelvinorWearableHostApi.codec
    private lateinit var messenger: BinaryMessenger
    private lateinit var adapter: BluetoothAdapter
    private lateinit var device: BluetoothDevice
    /**
     * Filled by the onConnectionStateChange handler with the second argument of each call, in
     * arrival order.
     */
    private val statesHeard = CopyOnWriteArrayList<Any?>()

    /**
     * JUnit builds a new test instance per test, so each test gets fresh characteristics whose
     * values and descriptors start empty.
     */
    private val auth = characteristic(GattUuids.uuid)
    private val control = characteristic(GattUuids.activityCommand)
    private val data = characteristic(GattUuids.activityData)
    private val heartRateMeasurement = characteristic(GattUuids.HEART_RATE_MEASUREMENT)
    private val dataHeard = CopyOnWriteArrayList<Any?>()

    @Before
    fun setUp() {
        // Grants location and Bluetooth permissions up front, so the connect paths are not cut
        // short by a missing grant.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT
        )
        adapter = app.getSystemService(BluetoothManager::class.java).adapter
        // Enabled by default; connectWithBluetoothOffRepliesUnknownAtOnce turns it off again.
        shadowOf(adapter).setEnabled(true)
        device = adapter.getRemoteDevice(address)
        // The name getConnectedDevicesListsTheBondedBandOnly expects back next to the address.
        shadowOf(device).setName("Mi Band 3")

        // The user opens the app: MainActivity registers the band's channels on its engine.
        messenger = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!.dartExecutor
        // Dart's side of BelvinorWearableFlutterApi.onConnectionStateChange.
        BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.com.weltatix.otterlife.BelvinorWearableFlutterApi.onConnectionStateChange", codec)
            .setMessageHandler { message, reply ->
                statesHeard.add((message as List<*>)[1])
                // An empty list is a reply with no error, so the app's call to Dart completes.
                reply.reply(emptyList<Any?>())
            }
        BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.com.weltatix.otterlife.BelvinorWearableFlutterApi.onDataReceived", codec)
            .setMessageHandler { message, reply ->
                dataHeard.add((message as List<*>)[1])
                reply.reply(emptyList<Any?>())
            }
    }

    @Test
    fun connectWithTokenAuthenticatesAndDartHearsConnected() {
        val gatt = connect { random, written ->
            // The app answers the band's random number with it encrypted under the token's key.
            val cipher = Cipher.getInstance("AES/ECB/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(ErrorReply.toKeyBytes(token), "AES"))
            // The app must write 3, 0 followed by the AES-ECB encryption of the band's 16-byte
            // random; the returned bytes are the band's verdict, and last byte 1 leads to
            // CONNECTED here.
            assertArrayEquals(byteArrayOf(3, 0) + cipher.doFinal(random), written)
            byteArrayOf(0x10, 0x03, 0x01)
        }
        assertEquals(WearableConnectionState.CONNECTED.raw, connectReply)
        assertTrue(shadowOf(gatt).isConnected)
        assertEquals(listOf<Any?>(WearableConnectionState.CONNECTED.raw), statesHeard)
    }

    @Test
    fun wrongAuthAnswerEndsInConnectionFailed() {
        // Last byte 4 instead of 1 makes the same exchange end in CONNECTIONFAILED.
        connect { _, _ -> byteArrayOf(0x10, 0x03, 0x04) }
        assertEquals(WearableConnectionState.CONNECTIONFAILED.raw, connectReply)
        assertEquals(listOf<Any?>(WearableConnectionState.CONNECTIONFAILED.raw), statesHeard)
    }

    @Test
    fun connectWithBluetoothOffRepliesUnknownAtOnce() {
        shadowOf(adapter).setEnabled(false)
        shadowOf(adapter).setBleScanAlwaysAvailable(false)
        // With the adapter off and BLE scans not always available, the call replies without any
        // scan or GATT, so no fake band step is needed.
        assertEquals(WearableConnectionState.UNKNOWN.raw, await(send("connectDevice", listOf(address, token))))
    }

    @Test
    fun activityFetchOfTwoPacketsRepliesSamplesByMinute() {
        connect { _, _ -> byteArrayOf(0x10, 0x03, 0x01) }
        // The band's history starts a minute ago (UTC), so the samples reach into the future and one round is enough.
        val start = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { add(Calendar.MINUTE, -1); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        val reply = send("requestActivityInfo", listOf(address, start.timeInMillis))
        // The fetch command is written first; only its leading bytes 1, 1 are checked.
        val command = awaitWrite(control)
        assertEquals(listOf<Byte>(1, 1), command.take(2))
        notify(control, startDateReply(start, 2))
        assertArrayEquals(byteArrayOf(2), shadowOf(gattOf()).latestWrittenBytes)
        // Two packets of two 4-byte samples each: kind, intensity, steps, heart rate.
        notify(data, byteArrayOf(0, 1, 20, 30, 70, 1, 25, 40, 72))
        // Each packet is a leading byte (0, then 1) and two samples, so the first packet yields
        // steps 30 and 40 with heart rates 70 and 72, and the second, kind 120, yields 0 steps,
        // heart rates 55 and 54 and CORE_SLEEP.
        notify(data, byteArrayOf(1, 120, 5, 0, 55, 120, 3, 0, 54))
        // This control notification closes the transfer; the reply is awaited only after it.
        notify(control, byteArrayOf(0x10, 0x02, 0x01))
        val samples = await(reply) as List<*>
        val decoded = samples.map { it as MiBandActivitySample }
        // Sample n of 4 is expected at start plus n minutes, so the first lands one minute after
        // the history start.
        assertEquals((1..4).map { start.timeInMillis + it * 60_000L }, decoded.map { it.timestamp })
        assertEquals(listOf(30L, 40L, 0L, 0L), decoded.map { it.steps })
        assertEquals(listOf(70L, 72L, 55L, 54L), decoded.map { it.heartRate })
        assertEquals(listOf(SleepType.NONE, SleepType.NONE, SleepType.CORE_SLEEP, SleepType.CORE_SLEEP), decoded.map { it.sleepType })
    }

    @Test
    fun activityFetchWithNoNewPacketsRepliesNoSamples() {
        connect { _, _ -> byteArrayOf(0x10, 0x03, 0x01) }
        val start = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val reply = send("requestActivityInfo", listOf(address, start.timeInMillis))
        awaitWrite(control)
        // Zero packets: the app replies with an empty list and no data notifications are sent.
        notify(control, startDateReply(start, 0))
        assertEquals(emptyList<Any?>(), await(reply))
    }

    @Test
    fun getConnectedDevicesListsTheBondedBandOnly() {
        val headphones = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(headphones).setName("Headphones")
        shadowOf(adapter).setBondedDevices(setOf(device, headphones))
        // Of the two bonded devices only the band comes back, as one StringPair of address and
        // name.
        val devices = await(send("getConnectedDevices", null)) as List<*>
        assertEquals(1, devices.size)
        val band = devices[0] as StringPair
        assertEquals(address to "Mi Band 3", band.akey to band.bkey)
    }

    @Test
    fun reconnectToBondedBandConnectsWithoutAuth() {
        shadowOf(adapter).setBondedDevices(setOf(device))
        // A bonded band is reconnected without scan or auth writes; bandConnects alone completes
        // the reply.
        val reply = send("connectWithConnectedDevice", listOf(address))
        bandConnects()
        assertEquals(WearableConnectionState.CONNECTED.raw, await(reply))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any?>(WearableConnectionState.CONNECTED.raw), statesHeard)
    }

    @Test
    fun realtimeHeartRateReachesDart() {
        connect { _, _ -> byteArrayOf(0x10, 0x03, 0x01) }
        // Flags 0 followed by one heart-rate byte, 72.
        notify(heartRateMeasurement, byteArrayOf(0, 72))
        // Only the 8-bit form (flags 0) is read; a 16-bit value is ignored.
        notify(heartRateMeasurement, byteArrayOf(1, 72, 0))
        shadowOf(Looper.getMainLooper()).idle()
        // Only the 8-bit notification reached Dart, as the list of its two bytes.
        assertEquals(listOf<Any?>(listOf(0, 72)), dataHeard)
    }

    @Test
    fun disconnectClosesGattAndDartHearsDisconnected() {
        val gatt = connect { _, _ -> byteArrayOf(0x10, 0x03, 0x01) }
        // Drops the CONNECTED state from connect so the check below sees only what disconnect
        // caused.
        statesHeard.clear()
        // disconnectDevice replies with a null result.
        assertEquals(null, await(send("disconnectDevice", listOf(address))))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(gatt).isClosed)
        assertEquals(WearableConnectionState.DISCONNECTED.raw, statesHeard.last())
    }

    // --- the fake band ---

    private var connectReply: Any? = null

    /** Dart's connectDevice; the band is found by the scan, connects, and answers the auth exchange with [answer]. */
    private fun connect(answer: (random: ByteArray, written: ByteArray) -> ByteArray): BluetoothGatt {
        val reply = send("connectDevice", listOf(address, token))
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        // The app starts its scan asynchronously, so the test waits until a callback is
        // registered.
        val scanCallback: ScanCallback = waitFor { scanner.scanCallbacks.firstOrNull() }
        // Callback type 1 and RSSI -50; the scan record is null.
        scanCallback.onScanResult(1, ScanResult(device, null, -50, 0L))
        val gatt = bandConnects()
        // Legacy Huami auth: the app asks for a random number, the band sends one.
        assertArrayEquals(byteArrayOf(2, 0), awaitWrite(auth))
        // A fixed random, 1, 8, 15 and on in steps of 7, so the expected encryption is repeatable.
        val random = ByteArray(16) { (it * 7 + 1).toByte() }
        // The app must first have written 2, 0 to auth; this notification hands it the random
        // after the prefix 0x10, 0x02, 0x01.
        notify(auth, byteArrayOf(0x10, 0x02, 0x01) + random)
        // The answer lambda sees the random and the app's latest write and returns the band's
        // verdict.
        notify(auth, answer(random, shadowOf(gatt).latestWrittenBytes))
        connectReply = await(reply)
        shadowOf(Looper.getMainLooper()).idle()
        return gatt
    }

    /** The band accepts the GATT connection the app opened and offers its services. */
    private fun bandConnects(): BluetoothGatt {
        // The app opens the GATT connection asynchronously; the first GATT recorded for the device
        // is the one used throughout.
        val gatt = waitFor { shadowOf(device).bluetoothGatts.firstOrNull() }
        val heartRate = BluetoothGattService(GattUuids.HEART_RATE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        heartRate.addCharacteristic(heartRateMeasurement)
        shadowOf(gatt).addDiscoverableService(heartRate)
        val fee0 = BluetoothGattService(BleUuids.FEE0_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        fee0.addCharacteristic(control)
        fee0.addCharacteristic(data)
        val fee1 = BluetoothGattService(BleUuids.FEE1_CHARACTERISTIC_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        fee1.addCharacteristic(auth)
        shadowOf(gatt).addDiscoverableService(fee0)
        shadowOf(gatt).addDiscoverableService(fee1)
        // The shadow only lets the app switch on notifications for characteristics allowed here.
        listOf(auth, control, data, heartRateMeasurement).forEach { shadowOf(gatt).allowCharacteristicNotification(it) }
        // Reports the connection, which is when the app starts discovering the services added
        // above.
        shadowOf(gatt).notifyConnection(address)
        return gatt
    }

    private fun characteristic(uuid: java.util.UUID) = BluetoothGattCharacteristic(
        uuid,
        BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
        BluetoothGattCharacteristic.PERMISSION_WRITE
    ).apply {
        // Client configuration descriptor that notify checks for the enable value.
        addDescriptor(BluetoothGattDescriptor(GattUuids.CLIENT_CHARACTERISTIC_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE))
    }

    /** The band's answer to the fetch command: its history start and how many packets it holds. */
    private fun startDateReply(start: Calendar, packets: Byte): ByteArray {
        val year = start.get(Calendar.YEAR)
        // Prefix, packet count, three zero bytes, the year low byte first, then month (Calendar
        // counts from 0, hence +1), day, hour, minute and two zero bytes.
        return byteArrayOf(0x10, 0x01, 0x01, packets, 0, 0, 0, (year and 255).toByte(), (year shr 8).toByte(),
            (start.get(Calendar.MONTH) + 1).toByte(), start.get(Calendar.DAY_OF_MONTH).toByte(),
            start.get(Calendar.HOUR_OF_DAY).toByte(), start.get(Calendar.MINUTE).toByte(), 0, 0)
    }

    private fun gattOf(): BluetoothGatt = shadowOf(device).bluetoothGatts.first()

    /** The band notifies, which it only does once the app has switched notifications on for that characteristic. */
    private fun notify(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        // Fails the test if the app never wrote the enable value to this characteristic's
        // descriptor.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, characteristic.getDescriptor(GattUuids.CLIENT_CHARACTERISTIC_CONFIG).value)
        characteristic.value = value
        // Calls the app's GATT callback directly on the test thread.
        shadowOf(gattOf()).gattCallback.onCharacteristicChanged(gattOf(), characteristic)
    }

    /**
     * Waits for a non-empty value, then clears it so the next call waits for a new write; a value
     * left by notify would also be returned.
     */
    private fun awaitWrite(characteristic: BluetoothGattCharacteristic): ByteArray =
        waitFor { characteristic.value?.takeIf { it.isNotEmpty() } }.also { characteristic.value = ByteArray(0) }

    /** Sends as Dart does; the decoded reply list lands in the returned reference. */
    private fun send(method: String, args: Any?): AtomicReference<List<*>> {
        val result = AtomicReference<List<*>>()
        // Args are encoded with the host API's own codec, as Dart sends them.
        messenger.send(prefix + method, codec.encodeMessage(args)) { bytes: ByteBuffer? ->
            result.set(codec.decodeMessage(bytes) as List<*>)
        }
        return result
    }

    /**
     * A successful reply is a one-element list; single() fails on any other size.
     */
    private fun await(result: AtomicReference<List<*>>): Any? = waitFor { result.get() }.single()

    /**
     * Polls every 10 ms and fails with timed out after 5 seconds.
     */
    private fun <T> waitFor(block: () -> T?): T {
        val until = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < until) {
            block()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }
}
