/*
 * Suspending MessageHandler extension that hands the request and force flag to
 * storage.saveHomeData.
 */
package unnamed

import com.weltatix.otterlife.connect.MessageHandler

suspend fun MessageHandler.syncSuspendTask(request: HomeFetchFunction, force: Boolean) {
    storage.saveHomeData(request, force)
}
