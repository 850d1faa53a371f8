/*
 * Runs a session with the Android context, the sync repository, a fresh CaloriesRecorder and the
 * default dispatcher.
 */
package unnamed

import android.content.Context

class StoreSyncCoroutine(val context: Context, val repository: SyncRepository) : suspend (ActiveSession) -> Unit {

    override suspend fun invoke(session: ActiveSession) {
        val recorder = CaloriesRecorder()
        LazyUtils.runSession(session, context, repository, recorder, Dispatcher.DEFAULT)
    }

}
