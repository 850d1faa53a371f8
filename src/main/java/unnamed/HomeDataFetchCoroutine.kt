/*
 * Pulls home data from the supplied source and returns it as JSON; a null result is logged as a
 * warning and returns an empty string.
 */
package unnamed

import android.util.Log
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.WearableHome

/**
 * 获取首页数据
 */
suspend fun fetchHomeData(dataSource: HomeFetchFunction): String? {
    val homeData = dataSource.invoke() as WearableHome?
    return if (homeData != null) {
        JsonParser.toJson(homeData)
    } else {
        Log.w("OPPOWearEngineManager", "首页数据获取为空，跳过发送")
        ""
    }
}
