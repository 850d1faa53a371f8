/*
 * Syncs this handler's storage; a storage that is not a ConnectionHandler throws
 * ClassCastException.
 */
package unnamed

import com.weltatix.otterlife.connect.MessageHandler

suspend fun MessageHandler.syncConnection() {
    (storage as ConnectionHandler).sync()
}
