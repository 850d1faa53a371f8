package com.weltatix.otterlife.app_widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.tencent.mmkv.MMKV
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowLooper
import unnamed.MmkvPrefs

/** The launcher's side for widget tests: widgets placed through Robolectric's AppWidgetManager, shown as Glance pushes them. */
object LauncherScreen {
    val context: Context get() = RuntimeEnvironment.getApplication()

    /** MMKV and WorkManager as App sets them up (Glance runs its sessions on WorkManager). */
    fun start() {
        MMKV.initialize(context)
        unnamed.AppContextHolder.init(context); unnamed.GsonProvider.gson = com.google.gson.Gson() //TEMP
        MmkvPrefs.enabled = true
        // Robolectric keeps statics between tests while each test has a new Application, so a
        // WorkManager left from an earlier test is dropped before this test's is made.
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        WorkManager.initialize(context, Configuration.Builder().build())
        // Glance keeps its sessions by widget id across tests too: each test's widgets get new ids.
        idBase += 100
        ShadowAppWidgetManager::class.java.getDeclaredField("nextWidgetId").apply { isAccessible = true }.setInt(null, idBase)
    }

    private var idBase = 0

    /** Lets the launcher list the app's widget provider [receiver], as it does for every receiver in the manifest. */
    fun install(receiver: Class<out AppWidgetProvider>, widthDp: Int = 338, heightDp: Int = 158): AppWidgetProviderInfo {
        val density = context.resources.displayMetrics.density
        val info = AppWidgetProviderInfo().apply {
            provider = ComponentName(context, receiver)
            minWidth = (widthDp * density).toInt(); minHeight = (heightDp * density).toInt()
            initialLayout = androidx.glance.appwidget.R.layout.glance_default_loading_layout
        }
        shadowOf(AppWidgetManager.getInstance(context)).addInstalledProvider(info)
        return info
    }

    /** Places a widget of [widthDp] x [heightDp]: the launcher binds an id and sends APPWIDGET_UPDATE to the receiver. */
    fun place(receiver: Class<out AppWidgetProvider>, widthDp: Int = 338, heightDp: Int = 158): Int {
        val shadow = shadowOf(AppWidgetManager.getInstance(context))
        val info = install(receiver, widthDp, heightDp)
        val component = info.provider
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
