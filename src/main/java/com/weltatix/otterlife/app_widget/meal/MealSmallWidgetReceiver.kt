package com.weltatix.otterlife.app_widget.meal

import unnamed.GlanceAppWidget
import unnamed.GlanceAppWidgetReceiver

/**
 * BroadcastReceiver for MealSmallWidget
 */
class MealSmallWidgetReceiver : GlanceAppWidgetReceiver() {
    /**
     * Each receiver instance constructs and holds its own MealSmallWidget.
     */
    override val glanceAppWidget: GlanceAppWidget = MealSmallWidget()
}
