package unnamed

import android.content.Intent
import android.content.IntentFilter
import com.weltatix.otterlife.app_widget.WidgetAutoDiscovery
import com.weltatix.otterlife.app_widget.WidgetHost
import com.weltatix.otterlife.app_widget.streak.StreakSmallWidgetReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TimeChangeReceiverTest {
    @Test
    fun timezoneChangeRefreshesPlacedWidgetsFromSavedData() {
        WidgetHost.start()
        WidgetAutoDiscovery.initialize(WidgetHost.context)
        WidgetHost.place(StreakSmallWidgetReceiver::class.java)
        // registered the way MainActivity registers it
        WidgetHost.context.registerReceiver(TimeChangeReceiver(), IntentFilter().apply {
            addAction(Intent.ACTION_TIME_CHANGED); addAction(Intent.ACTION_TIMEZONE_CHANGED)
            addAction(Intent.ACTION_TIME_TICK); addAction(Intent.ACTION_DATE_CHANGED)
        })
        MmkvPrefs.put("""{"state":"UNPUNCHED","days":5,"score":0.25}""", "streak_widget_data")

        WidgetHost.context.sendBroadcast(Intent(Intent.ACTION_TIMEZONE_CHANGED))
        ShadowLooper.idleMainLooper()

        val end = System.currentTimeMillis() + 20_000
        while (InitializerHolder.streakState.value != StreakData(StreakState.UNPUNCHED, 5, 0.25) && System.currentTimeMillis() < end) Thread.sleep(50)
        assertEquals(StreakData(StreakState.UNPUNCHED, 5, 0.25), InitializerHolder.streakState.value)
    }
}
