package unnamed

import kotlinx.coroutines.withContext

public class WidgetRefresher(private val repository: DataHolder) {

    public suspend fun refresh(): Any {
        val source = repository.cacheSizeSource()
        val captured = source
        // Loads the total on dt.c and returns its result.
        return withContext(dt.c) {
            TodayWaterTotalLoader(captured).loadTotal()
        }
    }
}
