/*
 * A per-process singleton, created on first request, that holds one CacheSizeSource built from the
 * application context; all three accessors return that same object.
 */
package unnamed

import android.content.Context

/**
 * The app's record store (the Room AppDatabase behind the widgets), one per process. The water
 * code reaches its drink records under three names: waterRepository, cacheSizeSource, cacheSource.
 */
class DataHolder private constructor(context: Context) {
    private val drinkSource = CacheSizeSource(context.applicationContext)

    fun waterRepository(): CacheSizeSource = drinkSource

    fun cacheSizeSource(): CacheSizeSource = drinkSource

    fun cacheSource(): CacheSizeSource = drinkSource

    companion object {
        @Volatile
        private var instance: DataHolder? = null

        /** The application context and the sleep data source the sleep widget keeps between loads. */
        var appContext: Context? = null
        var store: SleepDataSource? = null

        @JvmStatic
        fun getInstance(context: Context): DataHolder = instance ?: synchronized(this) {
            instance ?: DataHolder(context.applicationContext).also { instance = it }
        }
    }
}
