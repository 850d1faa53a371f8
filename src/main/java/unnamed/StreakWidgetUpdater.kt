/*
 * Loads streak data, then publishes it and a bitmap rendered from it to the shared
 * InitializerHolder states, data first. If loading or rendering throws, it falls back to fixed
 * default data. The returned Int is whatever the final Log.d call in either branch returns.
 */
package unnamed

import android.content.Context
import android.util.Log
import kotlinx.coroutines.flow.update

class StreakWidgetUpdater(
    private val appContext: Context,
    private val widgetContext: Context,
) {
    suspend fun run(): Int {
        return try {
            val data = DatabaseFactory.instance.loadData()
            InitializerHolder.streakState.update { data }
            val bitmap = InitializerHolder.render(appContext, data)
            InitializerHolder.bitmapState.update { bitmap }
            Log.d("StreakWidgetStateManager","📱 数据已加载: $data")
        } catch (e: Exception) {
            Log.e("StreakWidgetStateManager", "❌ 计算连胜数据时发生异常", e)
            val defaultData = StreakData(StreakState.INTERRUPTED, 7, 0.0)
            InitializerHolder.streakState.update { defaultData }
            val bitmap = InitializerHolder.render(widgetContext, defaultData)
            InitializerHolder.bitmapState.update { bitmap }
            Log.d("StreakWidgetStateManager","📱 已使用默认数据: ${defaultData}")
        }
    }
}
