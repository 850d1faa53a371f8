package unnamed

import com.weltatix.otterlife.connect.MessageHandler
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.WearableMood

/**
 * Forwards straight to storage and suspends for as long as saveMood does.
 */
suspend fun MessageHandler.send(message: WearableMood) {
    storage.saveMood(message)
}
