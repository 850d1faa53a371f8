/*
 * Reloads sunlight data, refreshes all widgets, updates the debug widget state from the old state,
 * then shows a toast confirming the refresh.
 */
package unnamed

import android.widget.Toast
import com.weltatix.otterlife.app_widget.WidgetUpdateManager
import com.weltatix.otterlife.platform.native_debug.DebugActivity

internal suspend fun DebugActivity.refreshWidget(oldWidgetState: WidgetState) {
    SunlightDataManager.loadData(this)
    WidgetUpdateManager.refreshAllWidgets(this)
    updateWidgetState(oldWidgetState)
    Toast.makeText(this@refreshWidget, "Sunlight widget refreshed", Toast.LENGTH_SHORT).show()
}
