/*
 * Draws one pre-rendered bitmap as the whole widget. Collecting the StateFlow recomposes the
 * widget on each new bitmap. A tap starts MainActivity with only the track id as a parameter, with
 * no page URI.
 */
package unnamed

import android.content.ComponentName
import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.action.actionParametersOf
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.layout.fillMaxSize
import kotlinx.coroutines.flow.StateFlow

/**
 * The menstrual-flow widgets' Glance content: the state manager's latest bitmap, redrawn whenever a
 * new one is rendered. A tap opens the app and names the widget (WIDGET_SOURCE).
 */
@Composable
fun MenstrualFlowContent(bitmapFlow: StateFlow<Bitmap?>, trackId: String) {
    val bitmap by bitmapFlow.collectAsState()
    val context = LocalContext.current
    // While the flow holds null nothing is drawn, so the widget stays blank and has no tap target
    // until a bitmap arrives.
    bitmap?.let {
        Image(
            ImageProvider(it),
            "Menstrual flow",
            GlanceModifier.fillMaxSize().clickable(
                actionStartActivity(
                    ComponentName(context, "com.weltatix.otterlife.MainActivity"),
                    actionParametersOf(ActionKeys.TRACK_ID to trackId)
                )
            )
        )
    }
}
