package unnamed

import com.weltatix.otterlife.connect.MessageHandler

internal class HydrationRecordWriter(private val hydrationHost: MessageHandler) {

    /**
     * Throws ClassCastException unless the handler's storage is a MessageSender.
     */
    suspend fun write() {
        (hydrationHost.storage as MessageSender).send("hydration", "add hydration record success")
    }
}
