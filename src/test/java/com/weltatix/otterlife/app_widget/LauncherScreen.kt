package com.weltatix.otterlife.app_widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.appwidget.AppWidgetProviderInfo
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.SizeF
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.ExperimentalGlanceApi
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.compose
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowBroadcastPendingResult
import unnamed.MmkvPrefs
import java.util.concurrent.TimeUnit

/**
 * The launcher's side for widget tests. A widget is placed through Robolectric's AppWidgetManager and
 * APPWIDGET_UPDATE is delivered to its receiver as the system delivers it; what the widget shows is
 * rendered with Glance's own [compose] (the widget's provideGlance, no session) and applied to a
 * FrameLayout. A tap sends the clicked view's PendingIntent as the launcher would.
 */
object LauncherScreen {
    val context: Context get() = RuntimeEnvironment.getApplication()

    /** MMKV and widget discovery as App.onCreate sets them up; WorkManager for Glance, whose session workers do nothing here (widgets are rendered by [show]). */
    fun start() {
        MMKV.initialize(context)
        unnamed.AppContextHolder.init(context); unnamed.GsonProvider.gson = com.google.gson.Gson()
        MmkvPrefs.enabled = true
        WidgetAutoDiscovery.initialize(context)
        // Robolectric keeps statics between tests while each test has a new Application.
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        WorkManager.initialize(context, Configuration.Builder().setWorkerFactory(InertSessions).build())
        // Glance keeps its sessions by widget id across tests too: each test's widgets get new ids.
        idBase += 100
        ShadowAppWidgetManager::class.java.getDeclaredField("nextWidgetId").apply { isAccessible = true }.setInt(null, idBase)
    }

    private var idBase = 0

    private object InertSessions : WorkerFactory() {
        override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
            if (workerClassName == "androidx.glance.session.SessionWorker") object : Worker(appContext, workerParameters) {
                override fun doWork() = Result.success()
            } else null
    }

    /** Places a widget of [widthDp] x [heightDp]: the launcher binds an id and sends APPWIDGET_UPDATE to the receiver. */
    fun place(receiver: Class<out AppWidgetProvider>, widthDp: Int = 338, heightDp: Int = 158): Int {
        val density = context.resources.displayMetrics.density
        val info = AppWidgetProviderInfo().apply {
            provider = ComponentName(context, receiver)
            minWidth = (widthDp * density).toInt(); minHeight = (heightDp * density).toInt()
            initialLayout = androidx.glance.appwidget.R.layout.glance_default_loading_layout
        }
        val shadow = shadowOf(AppWidgetManager.getInstance(context))
        shadow.addInstalledProvider(info)
        val id = idBase + ++placed
        shadow.addBoundWidget(id, info)
        deliver(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id))
        )
        return id
    }

    private var placed = 0

    /** Delivers [intent] to the manifest receiver it resolves to, as the system does, and waits until the receiver has finished (goAsync included). */
    fun deliver(intent: Intent) {
        val resolved = context.packageManager.queryBroadcastReceivers(intent, 0).single().activityInfo
        val receiver = Class.forName(resolved.name).getDeclaredConstructor().newInstance() as BroadcastReceiver
        val result = ShadowBroadcastPendingResult::class.java
            .getDeclaredMethod("create", Int::class.java, String::class.java, Bundle::class.java, Boolean::class.java)
            .apply { isAccessible = true }.invoke(null, 0, null, null, false) as BroadcastReceiver.PendingResult
        receiver.setPendingResult(result)
        receiver.onReceive(context, intent)
        Shadow.extract<ShadowBroadcastPendingResult>(result).future.get(60, TimeUnit.SECONDS)
    }

    /** The widget [id] as the launcher shows it: its receiver's glanceAppWidget composed by Glance, applied to a FrameLayout. */
    @OptIn(ExperimentalGlanceApi::class)
    fun show(id: Int): View {
        val manager = AppWidgetManager.getInstance(context)
        val info = manager.getAppWidgetInfo(id)
        val receiver = Class.forName(info.provider.className).getDeclaredConstructor().newInstance() as GlanceAppWidgetReceiver
        val density = context.resources.displayMetrics.density
        val w = info.minWidth / density; val h = info.minHeight / density
        val glanceId = runBlocking { GlanceAppWidgetManager(context).getGlanceIdBy(id) }
        val views = runBlocking { receiver.glanceAppWidget.compose(context, glanceId, manager.getAppWidgetOptions(id), DpSize(w.dp, h.dp)) }
        return views.apply(context, FrameLayout(context), tapHandler, SizeF(w, h))
    }

    private var tapped: PendingIntent? = null
    private val tapHandler = RemoteViews.InteractionHandler { _, pendingIntent, _ -> tapped = pendingIntent; true }

    /**
     * Taps [view] (or the first clickable view inside it) and runs its PendingIntent as the launcher
     * would: an activity is started and its intent returned; a broadcast (Glance's
     * ActionCallbackBroadcastReceiver for an ActionCallback) is delivered and run to its end, then
     * the widget refresh it started is waited for.
     */
    fun tap(view: View): Intent? {
        fun clickable(v: View): View? = if (v.hasOnClickListeners()) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }
        tapped = null
        clickable(view)!!.performClick()
        val pendingIntent = checkNotNull(tapped) { "the tap reached no PendingIntent" }
        val intent = shadowOf(pendingIntent).savedIntent
        if (pendingIntent.isActivity) {
            pendingIntent.send()
            return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        }
        deliver(intent)
        settle()
        return null
    }

    /** Waits for the widget refresh WidgetUpdateManager runs in its own scope (started by a data save, a tap or a time change). */
    fun settle() = runBlocking {
        val scope = WidgetUpdateManager::class.java.getDeclaredField("coroutineScope")
            .apply { isAccessible = true }.get(null) as CoroutineScope
        scope.coroutineContext.job.children.toList().joinAll()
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

    fun firstBitmap(v: View): Bitmap? = when (v) {
        is ImageView -> (v.drawable as? BitmapDrawable)?.bitmap
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { firstBitmap(v.getChildAt(it)) }
        else -> null
    }
}
