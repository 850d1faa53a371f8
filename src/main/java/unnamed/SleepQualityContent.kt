/*
 * Builds the suspend block that renders the sleep widget. StartupRunner runs to completion first.
 * Then provideContent shows a full-size image bound to the state manager's bitmap flow.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.appwidget.provideContent
import androidx.glance.layout.fillMaxSize
import com.weltatix.otterlife.app_widget.sleep.SleepQualityMediumWidget
import kotlinx.coroutines.CoroutineScope

/**
 * The sleep widget's provideGlance body: the state manager starts (StartupRunner), then the widget
 * shows the state manager's latest bitmap, redrawn whenever a new one is rendered.
 */
fun SleepQualityContent(context: Context, widget: SleepQualityMediumWidget): suspend CoroutineScope.() -> Unit = {
    StartupRunner(context).run()
    widget.provideContent {
        // collectAsState recomposes on every new bitmap, so nothing else has to trigger a redraw.
        val bitmap by SleepQualityWidgetStateManager.bitmapUpdater.collectAsState()
        // While the flow still holds null, the widget draws nothing.
        bitmap?.let { Image(ImageProvider(it), "Sleep quality", GlanceModifier.fillMaxSize()) }
    }
}
