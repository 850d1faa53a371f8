/*
 * Fetches the home data through the supplied suspend function and turns it into JSON with
 * JsonParser. On some devices the data is trimmed first, based on a check against the device id.
 * When the fetch yields nothing, it logs a warning and returns an empty string.
 */
package unnamed

import android.util.Log
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.WearableHome

class HomeDataFetcher(private val fetcher: HomeFetchFunction) {
    /**
     * The result is either JsonParser output or an empty string, never null, so callers must treat
     * an empty string as nothing to send.
     */
    suspend fun fetch(): Any? {
        val payload: WearableHome? = fetcher()
        if (payload != null) {
            // Unless the device matches the second supported package, four fields of the home data are cleared.
            val sanitizedPayload =
                if (HuaweiWearManager.getDeviceId() != HuaweiDeviceCommunicator.supportedPackages[1]) {
                    // The first 37 components are passed back by position and only the last four
                    // become null, so adding or reordering fields in WearableHome means this list
                    // must change too.
                    payload.copy(
                        payload.component1(), payload.component2(), payload.component3(),
                        payload.component4(), payload.component5(), payload.component6(),
                        payload.component7(), payload.component8(), payload.component9(),
                        payload.component10(), payload.component11(), payload.component12(),
                        payload.component13(), payload.component14(), payload.component15(),
                        payload.component16(), payload.component17(), payload.component18(),
                        payload.component19(), payload.component20(), payload.component21(),
                        payload.component22(), payload.component23(), payload.component24(),
                        payload.component25(), payload.component26(), payload.component27(),
                        payload.component28(), payload.component29(), payload.component30(),
                        payload.component31(), payload.component32(), payload.component33(),
                        payload.component34(), payload.component35(), payload.component36(),
                        payload.component37(),
                        null, null, null, null,
                    )
                } else {
                    payload
                }
            return JsonParser.toJson(sanitizedPayload)
        }
        Log.w(TAG, "首页数据获取为空，跳过发送")
        return ""
    }

    companion object {
        /**
         * Warnings from this class are logged under the wear engine manager's tag, not under this
         * class's name.
         */
        private const val TAG = "HuaweiWearEngineManager"
    }
}
