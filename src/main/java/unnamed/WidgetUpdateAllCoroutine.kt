/*
 * Updates every given app widget concurrently. It first prepares the provider's session in this
 * scope, then starts one deferred GlanceUpdateCoroutine2 per id and suspends until all of them
 * finish.
 */
package unnamed

import android.content.Context

import java.util.ArrayList

public suspend fun TaskScope.WidgetUpdateAllCoroutine(provider: WidgetProvider, context: Context, appWidgetIds: IntArray) {
    WidgetProvider.prepareSession(provider, this, context)
    
    // An empty id array yields no tasks, so nothing is awaited.
    val tasks = ArrayList<PendingTask>(appWidgetIds.size)
    for (appWidgetId in appWidgetIds) {
        tasks.add(PlatformUtils.deferred(this) { unnamed.GlanceUpdateCoroutine2(context, appWidgetId) })
    }
            
    // Wait for every widget update to finish
    if (tasks.isEmpty()) EmptyResults.instance else AwaitAllTask(tasks.toTypedArray()).await()
}
