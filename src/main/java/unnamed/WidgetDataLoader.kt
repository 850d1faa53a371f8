package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class WidgetDataLoader(
    private val widgetId: Int,
    private val widgetHost: CacheSizeSource,
) {

    public suspend fun load(): Long {
        val now = System.currentTimeMillis()
        val record =
            DrinkRecordEntity(
                null, widgetId, now, now, "widget", null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
            )
        // Returns -1 without inserting when no repository is available yet. Otherwise it returns
        // the insert result, computed on the IO dispatcher.
        val db = widgetHost.repositoryState.value ?: return -1
        return withContext(Dispatchers.IO) {
            db.insert(record)
        }
    }
}
