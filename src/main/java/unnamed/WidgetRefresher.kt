package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class WidgetRefresher(private val repository: DataHolder) {

    public suspend fun refresh(): Any {
        val source = repository.cacheSizeSource()
        val captured = source
        // Loads the total on the IO dispatcher and returns its result.
        return withContext(Dispatchers.IO) {
            TodayWaterTotalLoader(captured).load()
        }
    }
}
