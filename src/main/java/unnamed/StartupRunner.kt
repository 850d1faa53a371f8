/*
 * Initializes SleepQualityWidgetStateManager with the given context when run is called.
 */
package unnamed

import android.content.Context

 class StartupRunner( private val context: Context ) {
    suspend fun run() {
        SleepQualityWidgetStateManager.initialize(context)
    }
}
