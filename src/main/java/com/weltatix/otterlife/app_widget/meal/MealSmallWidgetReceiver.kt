/*
 * Broadcast receiver that hands Glance a MealSmallWidget to render and update.
 */
package com.weltatix.otterlife.app_widget.meal

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

/**
 * BroadcastReceiver for MealSmallWidget
 */
class MealSmallWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = MealSmallWidget()
}
