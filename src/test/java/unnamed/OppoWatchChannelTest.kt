/*
 * Starts the app with the watch vendor selected, so App.onCreate brings up the watch SDK, then
 * drives OppoWatchHostApi over Pigeon channels. The watch's side is played through
 * OppoHealthService.watch, which records permission requests, awakened actions and messages sent
 * to it, and can push messages, disconnect or refuse permissions. Because answers may arrive on
 * other threads, replies are polled with waitFor rather than read after a single looper pass.
 */
package unnamed

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.oplus.health.standin.OppoHealthService
import com.weltatix.otterlife.App
import com.weltatix.otterlife.MainActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OppoWatchChannelTest {
    private lateinit var engine: FlutterEngine
    private val watch get() = OppoHealthService.watch

    @Before
    fun start() {
        // A fresh vendor service and SDK for every test (the SDK keeps its managers in statics).
        OppoHealthService.reset()
        // Nulling each singleton and clearing the dispatcher listeners makes the onCreate below
        // build new managers and register its listeners only once.
        CapabilityManagerProxy2.instance = null
        NodeManagerProxy2.instance = null
        P2pManagerClient.instance = null
        PermissionManagerClient.instance = null
        NodeDispatcher.instance.listeners.clear()
        MessageDispatch.serialQueueResume.listeners.clear()

        // App.onCreate's OPPO start with the active vendor "oppoWatch" (as Dart's shared_preferences saves it).
        val app = RuntimeEnvironment.getApplication() as App
        // commit writes synchronously, so onCreate reads the saved vendor.
        app.getSharedPreferences("FlutterSharedPreferences", 0).edit().putString("flutter.active_health_vendor", "oppoWatch").commit()
        app.onCreate()

        // MainActivity.configureFlutterEngine registers the OPPO channels.
        engine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!
    }

    /**
     * The host channel for one method, using the same codec Dart would.
     */
    private fun channel(method: String) = BasicMessageChannel<Any?>(
        engine.dartExecutor, "dev.flutter.pigeon.com.weltatix.otterlife.OppoWatchHostApi.$method", OppoWatchHostApi.codec
    )

    /** Dart's call: encode with the channel's codec, send, decode the reply. */
    private fun call(method: String, args: Any?): Any? {
        // A sentinel so that a null reply still counts as arrived.
        var answer: Any? = "no reply"
        channel(method).send(args) { answer = it }
        waitFor { answer != "no reply" }
        return answer
    }

    /**
     * Idles the main looper every 10 ms until the condition holds, failing with AssertionError
     * after about five seconds.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            Thread.sleep(10)
        }
    }

    @Test
    fun permissionIsRequestedAtStartAndTheWatchIsConnected() {
        // Startup asked exactly once, for one permission, and the watch counts as ready.
        assertEquals(listOf(listOf("oplus.ocs.wearengine.permission.P2P_DATA_EXCHANGE")), watch.permissionRequests)
        assertTrue(OppoWearManager.isDeviceReady())
    }

    @Test
    fun aRefusedPermissionRequestAnswersFalseAndListensToNoMessages() {
        // The user withdrew the permission and now refuses it again in the vendor's dialog.
        watch.granted.clear()
        // Later requests are refused, and the receiver set up at startup is unregistered, so the
        // ping below could only be answered if the refused request registered a listener again.
        watch.grantOnRequest = false
        OppoWearManager.deviceCommunicator!!.unregisterListener(OppoWearManager.messageReceiver)
        // A refused request answers false, and the check agrees.
        assertEquals(listOf(false), call("requestPermissions", null))
        assertEquals(listOf(false), call("isPermissionGranted", null))
        // A ping now gets no pong: after a looper pass and 200 ms, the watch has received nothing.
        watch.push("ping", null)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(200)
        assertEquals(emptyList<Any?>(), watch.received)
    }

    @Test
    fun connectedDeviceNamesAreTheBoundWatchesThatAreConnected() {
        // The bound watch is listed while connected and drops out after disconnect.
        assertEquals(listOf(listOf("OPPO Watch 4 Pro")), call("getConnectedDeviceNames", null))

        watch.disconnect()
        assertEquals(listOf(emptyList<String>()), call("getConnectedDeviceNames", null))
    }

    @Test
    fun tryAwakeWatchAppAwakensTheWatchApp() {
        // Awakening sends the watch app's main action once and answers true; a disconnected watch
        // answers false.
        assertEquals(listOf(true), call("tryAwakeWatchApp", null))
        assertEquals(listOf("com.weltatix.otterlife.wearable.action.Main"), watch.awakened)

        // A watch that is not connected refuses; the failure is answered false.
        watch.disconnect()
        assertEquals(listOf(false), call("tryAwakeWatchApp", null))
    }

    @Test
    fun syncPushReachesDartAndItsAckGoesBackToTheWatch() {
        val pushed = mutableListOf<Any?>()
        BasicMessageChannel<Any?>(
            engine.dartExecutor, "dev.flutter.pigeon.com.weltatix.otterlife.OppoWatchFlutterApi.onSyncPush", OppoWatchFlutterApi.codec
        ).setMessageHandler { message, reply -> pushed.add(message); reply.reply(listOf(null)) }

        // Only batchId, dataType and payloadJson reach Dart as SyncPushData; the other fields
        // belong to the push envelope.
        val push = JSONObject().put("schemaVersion", 1).put("messageType", "sync.push").put("batchId", "b-42")
            .put("dataType", "heartRate").put("payloadJson", "[{\"bpm\":61}]").put("sampleCount", 1).put("sentAtMills", 1L)
        watch.push("sync.push", push.toString())
        waitFor { pushed.isNotEmpty() }
        assertEquals(listOf(listOf(SyncPushData("b-42", "heartRate", "[{\"bpm\":61}]"))), pushed)

        // The acknowledgement for "b-42" goes back as one message of type "sync.push.ack" in
        // sync_push_ack.json, carrying that batchId.
        assertEquals(listOf(null), call("acknowledgeSyncPush", listOf("b-42")))
        val ack = watch.received.single()
        assertEquals("sync_push_ack.json", ack.fileName)
        assertEquals("sync.push.ack", ack.type)
        assertEquals("b-42", JSONObject(ack.jsonString!!).getString("batchId"))
    }

    @Test
    fun malformedSyncPushIsDropped() {
        val pushed = mutableListOf<Any?>()
        BasicMessageChannel<Any?>(
            engine.dartExecutor, "dev.flutter.pigeon.com.weltatix.otterlife.OppoWatchFlutterApi.onSyncPush", OppoWatchFlutterApi.codec
        ).setMessageHandler { message, reply -> pushed.add(message); reply.reply(listOf(null)) }

        // One push whose body is not JSON and one raw byte frame that is not valid JSON: neither
        // reaches Dart nor draws a reply.
        watch.push("sync.push", "not json")
        watch.pushRaw("{{{".toByteArray())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Any?>(), pushed)
        assertEquals(emptyList<Any?>(), watch.received)
    }

    @Test
    fun pingGetsPong() {
        // A ping is answered with a single "pong" message named pong.json.
        watch.push("ping", null)
        waitFor { watch.received.isNotEmpty() }
        assertEquals("pong.json", watch.received.single().fileName)
        assertEquals("pong", watch.received.single().type)
    }

    @Test
    fun networkCheckGetsItsResultWithTheRequestId() {
        watch.push("network.check", JSONObject().put("requestId", "r-7").toString())
        waitFor { watch.received.isNotEmpty() }
        val result = watch.received.single()
        assertEquals("network.check.result", result.type)
        val body = JSONObject(result.jsonString!!)
        assertEquals("r-7", body.getString("requestId"))
        // Only the field's presence is checked, since whether a network exists depends on the
        // machine running the test.
        assertTrue(body.has("hasNetwork"))
    }
}
