/*
 * Handles taps on the large water widget's quick-add buttons. It reads the amount, passes it to
 * WaterWidgetStateManager.addWater, and then calls WidgetUpdateManager.refreshAllWidgets.
 */
package com.weltatix.otterlife.app_widget.water

import android.content.Context
import android.util.Log
import com.weltatix.otterlife.app_widget.WidgetUpdateManager
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import unnamed.WaterWidgetStateManager

class DrinkWaterLargeAction : ActionCallback {
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        // The key string must match waterAmountKey, which the buttons send. A missing value
        // becomes 0.0.
        val amount = parameters[ActionParameters.Key<Double>("WATER_LARGE_WIDGET_AMOUNT")] ?: 0.0

        try {
            Log.d("WaterLargeWidget", "用户点击添加水量按钮: $amount，当前小组件ID: $glanceId")

            // ✅ 同样的逻辑处理
            WaterWidgetStateManager.addWater(context, amount)
            WidgetUpdateManager.refreshAllWidgets(context)

            Log.d("WaterLargeWidget", "✅ 状态更新和备用更新已完成")
        } catch (e: Exception) {
            Log.e("WaterLargeWidget", "添加水量或更新小组件时发生错误", e)
        }
    }
}
