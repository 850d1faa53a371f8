package com.weltatix.otterlife.app_widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.WorkManager
import com.tencent.mmkv.MMKV
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.MmkvPrefs

/** The launcher's side for widget tests: widgets placed through Robolectric's AppWidgetManager, shown as Glance pushes them. */
object LauncherScreen {
    val context: Context get() = RuntimeEnvironment.getApplication()

    /** MMKV and WorkManager as App sets them up (Glance runs its sessions on WorkManager). */
    fun start() {
        MMKV.initialize(context)
        MmkvPrefs.enabled = true
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
    }

    /** Places a widget: the launcher binds an id and sends APPWIDGET_UPDATE to the receiver. */
    fun place(receiver: Class<out AppWidgetProvider>): Int =
        shadowOf(AppWidgetManager.getInstance(context)).createWidget(receiver, android.R.layout.simple_list_item_1)

    /** The widget's view once Glance has pushed one whose texts satisfy [ready]. */
    fun await(id: Int, timeoutMs: Long = 30_000, ready: (List<String>) -> Boolean): View {
        val shadow = shadowOf(AppWidgetManager.getInstance(context))
        val end = System.currentTimeMillis() + timeoutMs
        var last: List<String> = emptyList()
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            val view = shadow.getViewFor(id)
            if (view != null) {
                last = texts(view)
                if (ready(last)) return view
            }
            Thread.sleep(50)
        }
        error("widget $id never showed the expected content; last texts: $last")
    }

    fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The nearest clickable view holding [text]. */
    fun clickableWith(root: View, text: String): View? {
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) clickableWith(root.getChildAt(i), text)?.let { return it }
        }
        return if (root.hasOnClickListeners() && texts(root).contains(text)) root else null
    }
}
