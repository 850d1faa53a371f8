/*
 * This test checks that a TimeChangeReceiver, registered for time, time-zone, tick and date
 * broadcasts, makes a placed streak widget redraw from the data saved in MmkvPrefs.
 * InitializerHolder renders the expected bitmap first, and the test shows the widget does not
 * match it after new data is saved. It then sends a time-zone broadcast, runs the main looper,
 * settles the launcher and compares again.
 */
package unnamed

import android.content.Intent
import android.content.IntentFilter
import com.weltatix.otterlife.app_widget.LauncherScreen
import com.weltatix.otterlife.app_widget.streak.StreakSmallWidgetReceiver
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * NATIVE graphics mode draws real pixels, which gives the bitmap comparisons meaning.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TimeChangeReceiverTest {
    @Test
    fun timezoneChangeRefreshesPlacedWidgetsFromSavedData() {
        LauncherScreen.start()
        val context = LauncherScreen.context
        val id = LauncherScreen.place(StreakSmallWidgetReceiver::class.java, 158, 158)
        val expected = InitializerHolder.render(context, StreakData(StreakState.UNPUNCHED, 5, 0.25))
        LauncherScreen.show(id)
        // registered the way MainActivity registers it
        context.registerReceiver(TimeChangeReceiver(), IntentFilter().apply {
            addAction(Intent.ACTION_TIME_CHANGED); addAction(Intent.ACTION_TIMEZONE_CHANGED)
            addAction(Intent.ACTION_TIME_TICK); addAction(Intent.ACTION_DATE_CHANGED)
        })
        // The widget shows what it loaded; new data saved later shows once something refreshes the widgets.
        MmkvPrefs.put("""{"state":"UNPUNCHED","days":5,"score":0.25}""", "streak_widget_data")
        // Bitmap.sameAs compares pixels. Saving data alone must not change what the widget shows.
        assertFalse(expected.sameAs(LauncherScreen.firstBitmap(LauncherScreen.show(id))))

        context.sendBroadcast(Intent(Intent.ACTION_TIMEZONE_CHANGED))
        // The broadcast is delivered on the main looper. settle then lets the widget updates it
        // started finish before the bitmap is read.
        ShadowLooper.idleMainLooper()
        LauncherScreen.settle()

        assertTrue(expected.sameAs(LauncherScreen.firstBitmap(LauncherScreen.show(id))))
    }
}
