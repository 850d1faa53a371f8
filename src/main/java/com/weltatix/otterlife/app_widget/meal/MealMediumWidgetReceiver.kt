package com.weltatix.otterlife.app_widget.meal

import unnamed.GlanceAppWidget
import unnamed.GlanceAppWidgetReceiver

/**
 * BroadcastReceiver for MealMediumWidget
 */
class MealMediumWidgetReceiver : GlanceAppWidgetReceiver() {
    /**
     * Each receiver instance constructs and holds its own MealMediumWidget.
     */
    override val glanceAppWidget: GlanceAppWidget = MealMediumWidget()
}
