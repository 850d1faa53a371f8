package unnamed

import com.weltatix.otterlife.connect.MessageHandler

class EmotionRecordSaver(
    private val client: MessageHandler,
) {
    suspend fun save() {
        // Throws ClassCastException if the channel is not a ConnectionHandler.
        val channel = client.channel as ConnectionHandler
        channel.addRecord("emotion", "add emotion record success")
    }
}
