/*
 * Sends storage an added-record notice for hydration, with a fixed success message.
 */
package unnamed

import com.weltatix.otterlife.connect.MessageHandler

internal class HydrationRecordWriter(private val hydrationHost: MessageHandler) {

    suspend fun write() {
        hydrationHost.storage.sendAddedRecordNotice("hydration", "add hydration record success")
    }
}
