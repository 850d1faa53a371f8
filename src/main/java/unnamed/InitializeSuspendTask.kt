/*
 * Suspending Context extension that passes this context to InitializerHolder.initialize.
 */
package unnamed

import android.content.Context

suspend fun Context.initializeSuspendTask() {
    InitializerHolder.initialize(this)
}
