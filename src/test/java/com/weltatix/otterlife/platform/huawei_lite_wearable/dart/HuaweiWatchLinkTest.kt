/*
 * Drives the Huawei watch link end to end on Robolectric. MainActivity's engine registers the
 * plugin, the test answers for Dart on the HuaweiLiteWearableFlutterApi channels, and messages
 * pushed from the HiWear watch object go through the plugin. Whatever the plugin sends back lands
 * in watch.sent, which the helpers search either as files by name or as JSON messages by their
 * type field. The plugin registers its receiver and answers on its own schedule, so each test
 * first polls until a receiver exists and then polls for the effect it expects, idling the main
 * looper while it waits.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

import android.os.Looper
import com.google.gson.JsonParser
import com.huawei.wearengine.HiWear
import com.huawei.wearengine.device.Device
import com.weltatix.otterlife.MainActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HuaweiWatchLinkTest {
    /**
     * Every test reads and writes this watch state; setUp resets it before MainActivity is built.
     */
    private val watch = HiWear.watch()
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var engine: FlutterEngine
    private val dartCalls = CopyOnWriteArrayList<Pair<String, Any?>>()

    /**
     * Dart's answer to getWearableHome. The tests check that stepValue "6543" and energyValue 320
     * reach home_data.json, and that stressHistory does not, although it is set here.
     */
    private val home = WearableHome(
        "kcal", "ml", 320, 500, 64, 25, 30, 83, 8, 12, 66,
        "happy", 35, "1200", "2000", 60, "180", 1, "moderate", 7, 20, 85,
        "68", "6543", "8000", "4200", "m", "6",
        1500, 900, 1800, 300, 12, 50, WearableMealCalorieDeficitStatus.BALANCED, "auto", "active",
        stressHistory = WearableStress(listOf(20, 40)),
        fromSync = false, updateAt = 1_700_000_000_000, totalEnergyBurned = 1820, sleepGoalMinutes = 480,
    )

    @Before
    fun setUp() {
        watch.reset()
        // The user opens the app: MainActivity.configureFlutterEngine registers the Huawei plugin and its FlutterApi.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        engine = controller.get().flutterEngine!!
        val messenger = engine.dartExecutor.binaryMessenger
        // Dart's side of HuaweiLiteWearableFlutterApi: records each call and answers as Dart does.
        for ((method, answer) in listOf("getWearableHome" to home, "addMoodRecord" to null)) {
            // Each method gets its own channel, named by the API prefix and the method. The reply
            // wraps the answer in a one-element list, the success form of the channel, and null
            // stands for addMoodRecord's empty result.
            BasicMessageChannel<Any?>(messenger, "$FLUTTER_API.$method", HuaweiLiteWearableFlutterApi.codec)
                .setMessageHandler { message, reply ->
                    dartCalls.add(method to message)
                    reply.reply(listOf(answer))
                }
        }
    }

    @After
    fun tearDown() {
        // Runs the activity through the rest of its lifecycle, so each test ends with MainActivity
        // destroyed.
        controller.pause().stop().destroy()
    }

    /**
     * Polls condition for up to 10 s and fails with the name of what it waited for. Each turn
     * idles the main looper so posted callbacks run, then sleeps 20 ms so work on other threads
     * can progress.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Finds the first item sent to the watch that has type 2 and the given file name, or null.
     */
    private fun sentFile(name: String) = watch.sent.firstOrNull { it.type == 2 && it.fileName == name }

    /**
     * Finds the first item of type 1 whose text is a JSON object with the given type field, or
     * null.
     */
    private fun sentMessage(type: String) = watch.sent.firstOrNull {
        it.type == 1 && JsonParser.parseString(it.text).asJsonObject["type"].asString == type
    }

    @Test
    fun getWearableDevicesListsTheBondedWatches() {
        // The expected reply shows that the watch already lists a connected HUAWEI WATCH FIT, with
        // this unconnected GT after it.
        watch.devices.add(Device("HUAWEI WATCH GT", false))
        var answer: Any? = null
        BasicMessageChannel<Any?>(engine.dartExecutor.binaryMessenger, "$HOST_API.getWearableDevices", HuaweiLiteWearableHostApi.codec)
            .send(null) { answer = it }
        // The outer list is the success envelope around the device list.
        assertEquals(
            listOf(listOf(WearableDevice("HUAWEI WATCH FIT", true), WearableDevice("HUAWEI WATCH GT", false))),
            answer,
        )
    }

    @Test
    fun requestConnectingSendsDartsHomeDataAsHomeDataJson() {
        // A pushed message reaches nobody until the plugin's receiver is registered.
        waitFor("receiver") { watch.receivers.isNotEmpty() }
        watch.push("""{"type":"requestConnecting"}""")
        waitFor("home_data.json") { sentFile("home_data.json") != null }

        // home_data.json is built from what Dart returned for getWearableHome, so the request must
        // have gone to Dart first.
        assertTrue(dartCalls.any { it.first == "getWearableHome" })
        val sent = JsonParser.parseString(sentFile("home_data.json")!!.text).asJsonObject
        assertEquals("6543", sent["stepValue"].asString)
        assertEquals(320, sent["energyValue"].asInt)
        // single() also proves that the file was the only thing sent for requestConnecting.
        assertEquals("com.weltatix.otterlife.watch", watch.sent.single().peerPkgName)
        // The lite watch gets no histories.
        assertFalse(sent.has("stressHistory"))
    }

    @Test
    fun pingFromTheWatchIsAnsweredWithPong() {
        waitFor("receiver") { watch.receivers.isNotEmpty() }
        watch.push("""{"type":"ping"}""")
        waitFor("pong") { sentMessage("pong") != null }
    }

    @Test
    fun moodRecordFromTheWatchReachesDart() {
        waitFor("receiver") { watch.receivers.isNotEmpty() }
        // The record travels as a JSON string nested inside the jsonString field of the outer
        // message.
        val record = """{"mood":3,"updateAt":1700000000000,"title":"开心","uuid":"u-1","feelings":[1,2],"associations":[4]}"""
        watch.push(com.google.gson.Gson().toJson(mapOf("type" to "emotion", "jsonString" to record)))
        waitFor("addMoodRecord") { dartCalls.any { it.first == "addMoodRecord" } }

        val args = dartCalls.first { it.first == "addMoodRecord" }.second
        // The id lists arrive as Long values, so the expected record uses 1L, 2L and 4L.
        assertEquals(listOf(WearableMoodRecord(3, 1_700_000_000_000, "开心", "u-1", listOf(1L, 2L), listOf(4L))), args)
        // Dart saved it: the watch is told so.
        waitFor("notice") { sentMessage("emotion") != null }
        val notice = JsonParser.parseString(sentMessage("emotion")!!.text).asJsonObject
        assertEquals("add emotion record success", notice["jsonString"].asString)
    }

    @Test
    fun aWatchWithoutTheAppGetsNothing() {
        waitFor("receiver") { watch.receivers.isNotEmpty() }
        // With no installed packages left, the watch counts as not having the app.
        watch.installedPackages.clear()
        watch.push("""{"type":"requestConnecting"}""")
        watch.push("""{"type":"ping"}""")
        // Dart's getWearableHome call shows that requestConnecting was handled. The 500 ms pause
        // then gives any send that would follow time to happen before the empty check.
        waitFor("getWearableHome") { dartCalls.any { it.first == "getWearableHome" } }
        Thread.sleep(500)
        assertEquals(emptyList<HiWear.Sent>(), watch.sent.toList())
    }

    private companion object {
        /**
         * Channel name prefixes; each channel adds a dot and the method name.
         */
        const val HOST_API = "dev.flutter.pigeon.com.weltatix.otterlife.HuaweiLiteWearableHostApi"
        const val FLUTTER_API = "dev.flutter.pigeon.com.weltatix.otterlife.HuaweiLiteWearableFlutterApi"
    }
}
