/*
 * Sends an added-record notice for an emotion record through the client's storage channel.
 */
package unnamed

import com.weltatix.otterlife.connect.MessageHandler

class EmotionRecordSaver(
    private val client: MessageHandler,
) {
    suspend fun save() {
        val channel = client.storage
        channel.sendAddedRecordNotice("emotion", "add emotion record success")
    }
}
