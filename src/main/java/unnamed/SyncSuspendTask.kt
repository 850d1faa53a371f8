package unnamed

import com.weltatix.otterlife.connect.MessageHandler

/**
 * Casts storage to HomeStore, so any other storage type throws ClassCastException.
 */
suspend fun MessageHandler.syncSuspendTask(request: HomeFetchFunction, force: Boolean) {
    (storage as HomeStore).sync(request, force)
}
