/*
 * Resumes a waiting coroutine with a wearable home result, and maps any failure to null so the
 * suspended caller never receives an exception.
 */
package unnamed

import android.util.Log
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.WearableHome
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 可穿戴首页数据回调
 *
 * 功能说明：
 * 1. 接收服务调用的结果或异常
 * 2. 将结果传递给协程，失败时传递 null
 *
 * @param continuation 用于通知协程结束的续体
 * @param fromCache 标识数据是否来自缓存
 */
class WearableHomeCallback(
    private val continuation: Continuation<WearableHome?>,
    private val fromCache: Boolean
) : (Result<WearableHome?>) -> Unit {
    override fun invoke(result: Result<WearableHome?>) {
        // The fromCache flag is written into fromSync through copy, and a null success value stays
        // null.
        result.onSuccess { wearableHome ->
            continuation.resume(wearableHome?.copy(fromSync = fromCache))
        }.onFailure {
            Log.e("MessageHandler", "获取首页数据失败: $it")
            continuation.resume(null)
        }
    }
}
