/*
 * Keeps the meal widget's data for the current day as JSON in AppPrefs under "meal_widget_data",
 * with the last reset day under "last_update_date". On the first read of a new day,
 * getTodayMealData saves fresh data from loadMealWidgetData, records the day, then reads the
 * stored JSON back. It returns that data with the display energy unit attached. loadMealWidgetData
 * carries over only the saved calorie goal.
 */
package unnamed

import android.util.Log
import com.weltatix.otterlife.app_widget.meal.MealWidgetData
import com.weltatix.otterlife.unit_settings.UnitSettingsManager
import com.weltatix.otterlife.unit_settings.displayEnergyUnit

/**
 * 餐食数据管理器
 */
object MealDataManager {

    private const val TAG = "MealDataManager"

    /**
     * 获取今日餐食数据
     * 如果日期已变更，自动重置数据
     */
    fun getTodayMealData(): MealWidgetData {
        // Whole days since the epoch, counted in UTC. For example, 90,000,000 ms / 86,400,000
        // gives day 1, so the reset happens at UTC midnight.
        val today = System.currentTimeMillis() / (1000 * 60 * 60 * 24) // 获取天数
        val prefs = AppPrefs
        // The default 0 differs from any current day number, so the first call ever also resets.
        val lastUpdateDay = prefs.get(0L, "last_update_date")

        // 检查是否需要重置（新的一天）
        if (today != lastUpdateDay) {
            val defaultData = loadMealWidgetData()
            // The reset data is saved before the day is stored, so the read below sees it.
            saveMealWidgetData(defaultData)
            prefs.put(today, "last_update_date")
            Log.d(TAG, "新的一天，重置餐食数据")
        }

        // 读取数据
        val jsonString = prefs.get("", "meal_widget_data")
        val data = if (jsonString.isNotEmpty()) {
            // A null parse result falls back to freshly built default data.
            JsonHelper.fromJson(MealWidgetData::class.java, jsonString) ?: loadMealWidgetData()
        } else {
            loadMealWidgetData()
        }

        // 更新单位设置
        val settings = UnitSettingsManager.getInstance(AppContextHolder.getContext())
        val energyUnit = settings.getUnitSettings().displayEnergyUnit

        Log.d(TAG, "获取今日餐食数据 $jsonString: 摄入=${data.calorieIntake}${energyUnit}, 目标=${data.calorieGoal}${energyUnit}, 状态=${data.status}")
        // Only the returned copy carries the display unit; the stored JSON keeps whatever unit it
        // was saved with.
        return data.copy(unit = energyUnit)
    }

    /**
     * 生成当日初始餐食数据，热量目标沿用已保存的值
     */
    fun loadMealWidgetData(): MealWidgetData {
        val jsonString = AppPrefs.get("", "meal_widget_data")

        val data = if (jsonString.isNotEmpty()) {
            try {
                JsonHelper.fromJson(MealWidgetData::class.java, jsonString)
            } catch (e: Exception) {
                Log.e(TAG, "解析餐食数据失败", e)
                null
            }
        } else {
            null
        }

        val settings = UnitSettingsManager.getInstance(AppContextHolder.getContext())
        val energyUnit = settings.getUnitSettings().energyUnit

        // 没有已保存的数据时使用默认目标
        val calorieGoal = data?.calorieGoal ?: 1750.0
        // The calorie goal fills the first two positions, and the remaining values are fixed
        // starting amounts.
        return MealWidgetData(
            calorieGoal,
            calorieGoal,
            0.0,
            0.0,
            0.0,
            150.0,
            65.0,
            250.0,
            unit = energyUnit
        )
    }

    /**
     * 保存餐食数据
     */
    fun saveMealWidgetData(data: MealWidgetData) {
        // Serialization or storage errors are logged and swallowed, so callers get no signal of
        // failure.
        try {
            val jsonString = JsonHelper.toJson(data)
            AppPrefs.put(jsonString, "meal_widget_data")
            Log.d(TAG, "保存餐食数据成功: $jsonString")
        } catch (e: Exception) {
            Log.e(TAG, "保存餐食数据失败", e)
        }
    }
}
