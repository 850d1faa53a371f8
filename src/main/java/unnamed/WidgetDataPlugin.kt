/*
 * Flutter plugin that receives widget data from Dart, stores it and asks the home screen widgets
 * to refresh. Each method takes the application context from the binding set in
 * onAttachedToEngine. While detached, saveWaterQuickAddAmounts skips only the refresh,
 * syncMealData skips all its work and saveSunlightData drops its data. Meal data goes through
 * MealDataManager and MealWidgetState, while water and sunlight values go into MmkvPrefs keys.
 */
package unnamed

import android.util.Log

import androidx.glance.appwidget.updateAll

import com.weltatix.otterlife.app_widget.WidgetUpdateManager
import com.weltatix.otterlife.app_widget.meal.MealStatus
import com.weltatix.otterlife.app_widget.meal.MealWidgetData
import com.weltatix.otterlife.app_widget.sunlight.SunlightSmallWidget
import com.weltatix.otterlife.unit_settings.UnitSettingsManager
import com.weltatix.otterlife.unit_settings.displayEnergyUnit

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

import kotlinx.coroutines.launch

class WidgetDataPlugin : WidgetDataHostApi, FlutterPlugin, ActivityAware {

  /**
   * The engine attach and detach callbacks set and clear this binding, and null means no context
   * is available.
   */
  var flutterBinding: FlutterPlugin.FlutterPluginBinding? = null
  var activityBinding: ActivityPluginBinding? = null

  override fun saveWaterQuickAddAmounts(
    amounts: List<Double>,
    largeAmounts: List<Double>,
    settings: List<DrinkWidgetQuickSettingItem>
  ) {
    // Amounts are stored comma-joined, so [100.0, 250.0] is saved as "100.0,250.0".
    MmkvPrefs.put(amounts.joinToString(","), "water_quick_add_amounts")
    MmkvPrefs.put(largeAmounts.joinToString(","), "water_large_quick_add_amounts")

    Log.d("WaterDataManager" , "设置快捷设置: ${settings.size} 项")
    // The refresh runs only while the engine binding holds a context, but the prefs above are
    // written regardless.
    flutterBinding?.applicationContext?.let { context ->
      // 刷新所有小部件
      WidgetUpdateManager.refreshAllWidgets(context)
    }
  }

  override fun syncMealData(record: FlowRecord) {
    flutterBinding?.applicationContext?.let { context ->
      try {
        val mealCount = record.mealCount.toInt()
        MealWidgetState.ensureInitialized()
        // 将 Flutter 侧的状态映射为小部件的餐食状态
        val status = when (record.status.ordinal) {
          // An ordinal of 3 or more throws NoWhenBranchMatchedException, which the outer catch
          // logs. Nothing is saved in that case, but the widgets still refresh.
          0 -> MealStatus.UNDEREATING
          1 -> MealStatus.BALANCED
          2 -> MealStatus.OVEREATING
          else -> throw NoWhenBranchMatchedException()
        }
        // The energy unit comes from the app-wide context holder rather than from the plugin
        // binding.
        val displayEnergyUnit = UnitSettingsManager.getInstance(AppContextHolder.getContext())
          .getUnitSettings()
          .displayEnergyUnit
        MealDataManager.saveMealWidgetData(
          MealWidgetData(
            calorieIntake = record.consumedCalories,
            calorieGoal = record.targetCalories,
            proteinIntake = record.protein,
            fatIntake = record.fat,
            carbsIntake = record.carbs,
            proteinGoal = record.proteinTarget,
            fatGoal = record.fatTarget,
            carbsGoal = record.carbsTarget,
            isLoseWeight = record.isRecorded,
            displayText = record.tip,
            status = status,
            progress = record.progress,
            unit = displayEnergyUnit
          )
        )
        Log.d("MealDataManager", "从Flutter同步数据完成")
        // A failure here is logged on its own, and the saved data, the following log and the
        // widget refresh still go ahead.
        try {
          // Reads back today's data after the save and pushes it to both the data store and the
          // in-memory mealState.
          val data = MealDataManager.getTodayMealData()
          MealWidgetState.dataStore.update(data)
          MealWidgetState.mealState.value = data
          Log.d("MealWidgetStateManager", "🔄 餐食状态已更新: $data")
        } catch (e: Exception) {
          Log.e("MealWidgetStateManager", "❌ 更新餐食状态失败", e)
        }
        Log.d("MealWidgetStateManager", "🔄 已从Flutter同步数据并更新状态")
      } catch (e: Exception) {
        Log.e("MealWidgetStateManager", "❌ 从Flutter同步数据失败", e)
      }

      // 刷新所有小部件
      WidgetUpdateManager.refreshAllWidgets(context)
    }
  }

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    flutterBinding = binding
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    flutterBinding = null
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activityBinding = binding
  }

  /**
   * Config-change detach and reattach leave activityBinding unchanged.
   */
  override fun onDetachedFromActivityForConfigChanges() {
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
  }

  override fun onDetachedFromActivity() {
  }

  override fun saveSunlightData(json: String) {
    val context = flutterBinding?.applicationContext
    // Without a context nothing is stored, unlike saveWaterQuickAddAmounts, which stores first.
    if (context == null) {
      android.util.Log.w("DataServicePlugin", "saveSunlightWidgetInfo: flutterBinding context is null, data dropped!")
      return
    }
    android.util.Log.d("DataServicePlugin", "saveSunlightWidgetInfo: json length=${json.length}")

    // 1. 保存阳光数据
    android.util.Log.d("SunlightDataMgr", "saveSunlightData: json length=${json.length}")
    MmkvPrefs.put(json, "sunlight_widget_data")

    // 2. 异步刷新阳光小部件
    kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
      // This runs on the IO dispatcher in a new scope, so saveSunlightData returns before the
      // update finishes, and the general refresh below does not wait for it.
      SunlightSmallWidget().updateAll(context)
    }

    // 刷新所有小部件
    WidgetUpdateManager.refreshAllWidgets(context)
  }
}
