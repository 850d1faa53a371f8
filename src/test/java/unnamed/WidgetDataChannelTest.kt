/*
 * Acts as Dart towards the widget host APIs on the engine of an opened MainActivity, then checks
 * what the launcher's home-screen widgets display. send encodes a call with the given codec, idles
 * the main looper, lets LauncherScreen settle and returns the reply. LauncherScreen.start comes
 * before openApp, and widgets are placed before they are shown. The last test sends raw bytes
 * under tag 0x83 and checks that decoding and re-encoding them reproduces the same bytes.
 */
package unnamed

import com.weltatix.otterlife.MainActivity
import com.weltatix.otterlife.app_widget.LauncherScreen
import com.weltatix.otterlife.app_widget.meal.MealMediumWidgetReceiver
import com.weltatix.otterlife.app_widget.water.WaterLargeWidgetReceiver
import com.weltatix.otterlife.app_widget.water.WaterMediumWidgetReceiver
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.nio.ByteBuffer

/** Dart's side of DataServiceHostApi and AndroidWidgetHostApi, on the engine of the opened MainActivity. */
@RunWith(RobolectricTestRunner::class)
class WidgetDataChannelTest {
    /**
     * Channel name prefix; send appends the API and method name.
     */
    private val p = "dev.flutter.pigeon.com.weltatix.otterlife."

    /**
     * The reply starts as "no reply", so a call that never answers stays distinguishable from a
     * null result.
     */
    private fun send(engine: FlutterEngine, name: String, codec: MessageCodec<Any?>, args: List<Any?>): Any? {
        var reply: Any? = "no reply"
        BasicMessageChannel(engine.dartExecutor, p + name, codec).send(args) { reply = it }
        ShadowLooper.idleMainLooper()
        LauncherScreen.settle()
        return reply
    }

    /** The user opens the app: MainActivity's engine. */
    private fun openApp() = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!

    @Test
    fun waterAmountsAndGoalFromDartShowOnTheWaterWidgets() {
        LauncherScreen.start()
        val engine = openApp()
        val medium = LauncherScreen.place(WaterMediumWidgetReceiver::class.java)
        val large = LauncherScreen.place(WaterLargeWidgetReceiver::class.java, 338, 338)

        // A reply of listOf(null) is a successful call with no result.
        assertEquals(listOf(null), send(engine, "DataServiceHostApi.setDietaryWaterGoal", WidgetDataHostApi.codec, listOf(3100)))
        val settings = listOf(WidgetConfig("tea", "Tea", 150.0, true))
        assertEquals(
            listOf(null),
            send(engine, "DataServiceHostApi.saveWaterWidgetAmountInfo", WidgetDataHostApi.codec,
                listOf(listOf(150.0, 350.0), listOf(120.0, 240.0, 480.0), settings)),
        )

        val m = LauncherScreen.texts(LauncherScreen.show(medium))
        assertTrue(m.toString(), "+150ml" in m && "+350ml" in m && m.any { t -> t.endsWith("/3100 ml") })
        val l = LauncherScreen.texts(LauncherScreen.show(large))
        assertTrue(l.toString(), "+120ml" in l && "+240ml" in l && "+480ml" in l && l.any { t -> t.endsWith("/3100 ml") })
    }

    @Test
    fun mealDataFromDartShowsEachMacroInItsOwnPlace() {
        LauncherScreen.start()
        val engine = openApp()
        val record = FlowRecord(
            consumedCalories = 1234.0, targetCalories = 2100.0, progress = 0.59, tip = "Calorie Budget",
            status = EatingLevel.BALANCED, protein = 31.0, carbs = 122.0, fat = 47.0,
            proteinTarget = 140.0, carbsTarget = 260.0, fatTarget = 70.0, isRecorded = true, mealCount = 3,
        )
        assertEquals(listOf(null), send(engine, "DataServiceHostApi.saveMealData", WidgetDataHostApi.codec, listOf(record)))

        val id = LauncherScreen.place(MealMediumWidgetReceiver::class.java)
        val texts = LauncherScreen.texts(LauncherScreen.show(id))
        // consumedCalories 1234.0 is displayed without decimals.
        assertTrue(texts.toString(), "1234" in texts)
        val context = LauncherScreen.context
        assertTrue(texts.contains("/2100 kcal"))
        assertTrue(texts.contains(context.getString(com.weltatix.otterlife.R.string.meal_status_balanced)))
        // Each macro's value is the text just after its label, consumed over target plus g:
        // protein 31.0 of 140.0 gives 31/140g.
        assertEquals("31/140g", texts[texts.indexOf(context.getString(com.weltatix.otterlife.R.string.protein)) + 1])
        assertEquals("47/70g", texts[texts.indexOf(context.getString(com.weltatix.otterlife.R.string.fat)) + 1])
        assertEquals("122/260g", texts[texts.indexOf(context.getString(com.weltatix.otterlife.R.string.carbs)) + 1])
    }

    @Test
    fun aManualMenstrualInputFromDartIsSentBackUnderItsOwnTag() {
        // Dart's tag 0x83, then the input's fields as one list.
        val fields = StandardMessageCodec.INSTANCE.encodeMessage(listOf("2026-12-01", 2L))!!.rewind() as ByteBuffer
        val message = byteArrayOf(0x83.toByte()) + ByteArray(fields.remaining()).also { fields.get(it) }
        val again = WidgetDataHostApi.codec.encodeMessage(WidgetDataHostApi.codec.decodeMessage(ByteBuffer.wrap(message)))!!.rewind() as ByteBuffer
        // The same bytes come back, so the decoded value is encoded again under 0x83 with its
        // fields unchanged.
        assertArrayEquals(message, ByteArray(again.remaining()).also { again.get(it) })
    }
}
