/*
 * Binds this receiver to a StreakSmallWidget instance.
 */
package com.weltatix.otterlife.app_widget.streak

import androidx.glance.appwidget.GlanceAppWidgetReceiver

class StreakSmallWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget = StreakSmallWidget()
}
