/*
 * When sync is called, saves the given WearableStress through the storage of the connection's
 * MessageHandler.
 */
package unnamed

import com.weltatix.otterlife.connect.MessageHandler
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.WearableStress

class WearableStressSyncer(
  private val connection: MessageHandler,
  private val stress: WearableStress
) {
  suspend fun sync() {
    connection.storage.saveStress(stress)
  }
}
