/*
 * Keeps the streak widget's data and its rendered bitmap in two state flows shared across the app.
 * Both are refreshed through StreakWidgetUpdater. initialize refreshes only until one refresh
 * succeeds, while forceRefresh refreshes on every call. render draws the small streak view into a
 * bitmap off-screen. DatabaseFactory reads the stored streak JSON from MMKV and parses it with
 * Gson.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.core.view.drawToBitmap
import com.google.gson.Gson
import com.weltatix.otterlife.app_widget.streak.view.StreakSmallWidgetView
import kotlinx.coroutines.flow.MutableStateFlow

/** Streak widget state: the last loaded StreakData and its rendered bitmap (filled by StreakWidgetUpdater). */
object InitializerHolder {
    val streakState = MutableStateFlow<StreakData?>(null)
    val bitmapState = MutableStateFlow<Bitmap?>(null)
    private var initialized = false

    suspend fun initialize(context: Context) {
        // initialized is set only after forceRefresh returns, so a refresh that throws is tried
        // again on the next initialize.
        if (!initialized) {
            forceRefresh(context)
            initialized = true
        }
    }

    suspend fun forceRefresh(context: Context) {
        // The updater gets both the application context and the caller's own context.
        StreakWidgetUpdater(context.applicationContext, context).run()
    }

    fun render(context: Context, data: StreakData?): Bitmap {
        val view = StreakSmallWidgetView(context)
        view.setData(data)
        // An UNSPECIFIED spec of size 0 lets the view take its own preferred size. Laying it out
        // at that size is required first, because drawToBitmap throws for a view that has not been
        // laid out.
        val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(measureSpec, measureSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        return view.drawToBitmap()
    }
}

/** Source of the streak data: the JSON StreakData stored in MMKV under "streak_widget_data". */
class DatabaseFactory {
    fun loadData(): StreakData {
        // The cast throws if nothing, or something other than a string, is stored under the key,
        // so loadData fails instead of returning default data.
        val json = MmkvPrefs.get("", "streak_widget_data") as String
        // A stored JSON null parses to null and becomes the IllegalStateException.
        return Gson().fromJson(json, StreakData::class.java) ?: throw IllegalStateException("no streak data")
    }

    companion object {
        val instance = DatabaseFactory()
    }
}
