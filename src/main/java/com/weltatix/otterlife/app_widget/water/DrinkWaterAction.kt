/*
 * Handles taps on the medium water widget's quick-add buttons. It reads the tapped amount, passes
 * it to WaterWidgetStateManager.addWater, and then calls WidgetUpdateManager.refreshAllWidgets.
 */
package com.weltatix.otterlife.app_widget.water

import android.content.Context
import android.util.Log
import com.weltatix.otterlife.app_widget.WidgetUpdateManager
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import unnamed.WaterWidgetStateManager

class DrinkWaterAction : ActionCallback {

    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        // The key string must match waterMediumAmountKey. A missing value becomes 0.0, and
        // addWater still runs with it.
        val amount = parameters[ActionParameters.Key<Double>("WATER_WIDGET_AMOUNT")] ?: 0.0

        try {
            Log.d("WaterMediumWidget", "用户点击添加水量按钮: $amount，当前小组件ID: $glanceId")

            WaterWidgetStateManager.addWater(context, amount)

            WidgetUpdateManager.refreshAllWidgets(context)

            Log.d("WaterMediumWidget", "✅ 状态更新和备用更新已完成")
        } catch (e: Exception) {
            Log.e("WaterMediumWidget", "添加水量或更新小组件时发生错误", e)
        }
    }
}
