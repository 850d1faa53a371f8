/*
 * Every member is suspend, so callers must be inside a coroutine, and each link chooses where its
 * work runs.
 */
package unnamed

import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.WearableMood
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.WearableStress

/** What a watch link (OPPO, Huawei) does for MessageHandler and for its task queue. */
interface ConnectionHandler {
    suspend fun saveMood(mood: WearableMood)
    /**
     * The result type is Any, so the caller casts it to whatever the request yields.
     */
    suspend fun execute(request: ExecuteRequest): Any
    suspend fun sendAddedRecordNotice(type: String, message: String)
    suspend fun sendStatus(type: String, details: String)
    suspend fun saveStress(stress: WearableStress)
    suspend fun replyPong()
    suspend fun saveHomeData(data: HomeFetchFunction, force: Boolean)
}
