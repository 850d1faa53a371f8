/*
 * Broadcast receiver that hands Glance a MealMediumWidget to render and update.
 */
package com.weltatix.otterlife.app_widget.meal

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

/**
 * BroadcastReceiver for MealMediumWidget
 */
class MealMediumWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = MealMediumWidget()
}
