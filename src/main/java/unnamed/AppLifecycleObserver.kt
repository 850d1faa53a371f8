/*
 * Forwards lifecycle events to WidgetUpdateManager, keeping the context those calls need.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.weltatix.otterlife.app_widget.WidgetUpdateManager

/** Added by App to ProcessLifecycleOwner: refreshes the widgets when the app comes to the foreground or goes to the background. */
class AppLifecycleObserver(private val context: Context) : DefaultLifecycleObserver {
    /**
     * Called when the owner reaches STARTED; with ProcessLifecycleOwner this happens once for the
     * whole process, not once per activity.
     */
    override fun onStart(owner: LifecycleOwner) = WidgetUpdateManager.onAppForeground(context)

    override fun onStop(owner: LifecycleOwner) = WidgetUpdateManager.onAppBackground(context)
}
