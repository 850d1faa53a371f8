package unnamed

import com.weltatix.otterlife.connect.MessageHandler
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.WearableStress

class WearableStressSyncer(
  private val connection: MessageHandler,
  private val stress: WearableStress
) {
  /**
   * The cast throws unless connection.delegate is a WearableDataSink.
   */
  suspend fun sync() {
    (connection.delegate as WearableDataSink).syncStress(stress)
  }
}
