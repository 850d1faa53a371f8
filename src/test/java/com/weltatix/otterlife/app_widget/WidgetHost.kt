package com.weltatix.otterlife.app_widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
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
    fun place(receiver: Class<out AppWidgetProvider>): Int =
        shadowOf(AppWidgetManager.getInstance(context)).createWidget(receiver, androidx.glance.appwidget.R.layout.glance_default_loading_layout)

    /** The widget's view as the launcher shows it, once Glance has pushed its RemoteViews. */
    fun view(id: Int, timeoutMs: Long = 20_000): View {
        val shadow = shadowOf(AppWidgetManager.getInstance(context))
        val first = shadow.getViewFor(id)
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            val v = shadow.getViewFor(id)
            if (v !== first && firstBitmap(v) != null) return v
            Thread.sleep(50)
        }
        error("widget $id was not updated by Glance")
    }

    fun firstBitmap(v: View): Bitmap? = when (v) {
        is ImageView -> (v.drawable as? BitmapDrawable)?.bitmap
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { firstBitmap(v.getChildAt(it)) }
        else -> null
    }
}
