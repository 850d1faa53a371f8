/*
 * Loads the sunlight widget's stored JSON into dataFlow, then renders a fresh bitmap from that
 * data into bitmapFlow. Parse and render failures are logged, never thrown. A bad entry leaves the
 * data null, and a render error keeps the previous bitmap.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.google.gson.Gson
import com.weltatix.otterlife.app_widget.sunlight.SunlightWidgetData
import com.weltatix.otterlife.app_widget.sunlight.view.SunlightSmallWidgetView
import kotlinx.coroutines.flow.MutableStateFlow

/** Sunlight widget data: the JSON that WidgetDataPlugin.saveSunlightData stores under "sunlight_widget_data", and its rendered 158x158 dp bitmap. */
object SunlightDataManager {
    private const val TAG = "SunlightDataMgr"

    val dataFlow = MutableStateFlow<SunlightWidgetData?>(null)

    @JvmField
    val bitmapFlow = MutableStateFlow<Bitmap?>(null)

    /** Nothing in the app stores a lock state, so the widget counts as unlocked. */
    var isUnlocked = true

    suspend fun refreshData(context: Context) = loadData(context)

    suspend fun loadData(context: Context) {
        val json = MmkvPrefs.get("", "sunlight_widget_data") as String
        dataFlow.value = try {
            // Empty JSON sets the data to null without parsing, and the bitmap is still rendered
            // from that null data.
            if (json.isEmpty()) null else Gson().fromJson(json, SunlightWidgetData::class.java)
        } catch (e: Exception) {
            Log.e(TAG, "loadData: parse failed", e)
            null
        }
        try {
            // Rendering must follow the data update, because generateBitmap reads dataFlow.value.
            bitmapFlow.value = generateBitmap(context)
        } catch (e: Exception) {
            Log.e("SunlightWidgetStateMgr", "Error generating sunlight widget bitmap", e)
        }
    }

    fun generateBitmap(context: Context): Bitmap {
        val view = SunlightSmallWidgetView(context)
        view.bindData(dataFlow.value, isUnlocked)
        // The view is 158 by 158 dp with a 20 dp corner radius, all converted to pixels for this
        // context's density.
        return view.renderToBitmap(context.dp(158), context.dp(158), context.dpF(20f))
    }
}

/** The UV index as shown on the widget: whole numbers without decimals, others with one. */
fun Double.toDisplayText(): String =
    if (this % 1.0 == 0.0) toLong().toString() else String.format(java.util.Locale.US, "%.1f", this)
