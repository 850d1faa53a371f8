/*
 * Builds the widget options bundle for one session, picks its size mode, and runs the size sync
 * with both. When sizes are given, the bundle gets their overall minimum and maximum dimensions
 * and, on API 31 and up, the full size list, with the caller's options merged over them.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.SizeF

import androidx.glance.appwidget.UnmanagedSessionReceiver

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

// Builds the widget options bundle from the requested sizes and runs the session with it
suspend fun CoroutineScope.widgetSizesBundleTask(
  session: WidgetIdentity,
  sizes: List<WidgetSize>?,
  options: Bundle,
  context: Context,
  widgetHost: GlanceActionHandler,
) {
  fun pack(width: Float, height: Float): WidgetSize = WidgetSize(StateFactory.pack(width, height))

  val updatedOptions: Bundle = if (sizes == null) {
    options
  } else {
    require(sizes.isNotEmpty()) { "There must be at least one size" }
    // Width and height are folded separately, so sizes 100x50 and 80x70 give a minimum of 80x50
    // and a maximum of 100x70.
    val (minSize, maxSize) = sizes.fold(Pair(sizes[0], sizes[0])) { (lower, upper), size ->
      Pair(
        pack(min(lower.width, size.width), min(lower.height, size.height)),
        pack(max(upper.width, size.width), max(upper.height, size.height))
      )
    }
    Bundle().apply {
      putInt("appWidgetMinWidth", minSize.width.toInt())
      putInt("appWidgetMinHeight", minSize.height.toInt())
      putInt("appWidgetMaxWidth", maxSize.width.toInt())
      putInt("appWidgetMaxHeight", maxSize.height.toInt())
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        putParcelableArrayList(
          "appWidgetSizes",
          ArrayList(sizes.map { SizeF(it.width, it.height) })
        )
      }
      // This runs last, so any key already in options overwrites the computed value.
      putAll(options)
    }
  }
  val componentName =
    ComponentName(context, UnmanagedSessionReceiver::class.java)
  val sizeMode = when {
    sizes != null -> DefaultSizeMode
    widgetHost.sizeMode is ExactSizeMode -> widgetHost.sizeMode
    // This range covers every index of -2 or lower. Index -1 falls through to the host's mode.
    session.index in Int.MIN_VALUE until -1 -> DefaultSizeMode
    else -> widgetHost.sizeMode
  }
  val activeSession = ActiveSession(widgetHost, session, updatedOptions, componentName, sizeMode)
  // coroutineScope waits for the sync and any children it starts before this function returns.
  coroutineScope { activeSession.widgetSizeSync(session, context, action = this@widgetSizesBundleTask) }
}
