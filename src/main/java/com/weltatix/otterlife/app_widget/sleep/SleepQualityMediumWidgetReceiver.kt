/*
 * Supplies the Glance framework with one SleepQualityMediumWidget, created once per receiver
 * instance and returned on every access.
 */
package com.weltatix.otterlife.app_widget.sleep

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

class SleepQualityMediumWidgetReceiver : GlanceAppWidgetReceiver() {
    val widget = SleepQualityMediumWidget()

    override val glanceAppWidget: GlanceAppWidget
        get() = widget
}
