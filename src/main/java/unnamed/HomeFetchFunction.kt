/*
 * Turns the callback-style WearableHomeInvoker into a suspend call: the caller waits until the
 * invoker resumes the continuation it was handed, and gets that value, which may be null.
 */
package unnamed

import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.WearableHome
import kotlin.coroutines.suspendCoroutine

/** Asks Dart for the watch home data (getWearableHome); `fromSync` is copied into the answer. */
class HomeFetchFunction(private val fromSync: Boolean) {
    suspend operator fun invoke(): WearableHome? = suspendCoroutine { WearableHomeInvoker(it, fromSync).invoke() }
}
