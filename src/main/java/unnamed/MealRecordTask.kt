package unnamed

import com.weltatix.otterlife.connect.MessageHandler

class MealRecordTask(private val connection: MessageHandler) {

  /**
   * Sends a fixed success text with the "meal" key through the connection's sender.
   */
  suspend fun run() {
    connection.storage.sendAddedRecordNotice("meal", "add meal record success")
  }
}
