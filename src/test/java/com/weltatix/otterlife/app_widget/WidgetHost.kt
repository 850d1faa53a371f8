package com.weltatix.otterlife.app_widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.work.Configuration
import androidx.work.WorkManager
import com.tencent.mmkv.MMKV
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.MmkvPrefs

/** Test side of the launcher: MMKV and WorkManager set up as App does, widgets placed through Robolectric's AppWidgetManager. */
object WidgetHost {
    val context: Context get() = RuntimeEnvironment.getApplication()

    fun start() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        MMKV.initialize(context)
        MmkvPrefs.enabled = true
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(context, Configuration.Builder().build())
        }
    }

    /** Places the widget: the launcher binds an id and sends APPWIDGET_UPDATE to the receiver. */
    fun place(receiver: Class<out AppWidgetProvider>): Int {
        val shadow = shadowOf(AppWidgetManager.getInstance(context))
        val component = ComponentName(context, receiver)
        val info = AppWidgetProviderInfo().apply {
            provider = component
            minWidth = 158; minHeight = 158
            initialLayout = androidx.glance.appwidget.R.layout.glance_default_loading_layout
        }
        shadow.addInstalledProvider(info)
        shadow.setAlwaysRecreateViewsDuringUpdate(true)
        val id = shadow.createWidget(receiver, info.initialLayout)
        shadow.putWidgetInfo(id, info)
        context.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(component)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id))
        )
        ShadowLooper.idleMainLooper()
        return id
    }

    /** The widget's view as the launcher shows it, once Glance has pushed its RemoteViews. */
    fun view(id: Int, timeoutMs: Long = 20_000): View {
        val shadow = shadowOf(AppWidgetManager.getInstance(context))
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            val v = shadow.getViewFor(id)
            if (v != null && firstBitmap(v) != null) return v
            Thread.sleep(50)
        }
        error("widget $id was not updated by Glance")
    }

    /** The RemoteViews Glance produced, applied the way the launcher applies them. */
    @OptIn(androidx.glance.ExperimentalGlanceApi::class)
    fun render(views: android.widget.RemoteViews): View = views.apply(context, android.widget.FrameLayout(context))

    /** Taps the first clickable view and returns the activity intent the tap starts. */
    fun click(v: View): Intent {
        fun clickable(v: View): View? = if (v.hasOnClickListeners()) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }
        clickable(v)!!.performClick()
        ShadowLooper.idleMainLooper()
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    fun firstBitmap(v: View): Bitmap? = when (v) {
        is ImageView -> (v.drawable as? BitmapDrawable)?.bitmap
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { firstBitmap(v.getChildAt(it)) }
        else -> null
    }
}
