/*
 * Receives the platform's widget broadcasts and hands them to a WaterLargeWidget instance.
 */
package com.weltatix.otterlife.app_widget.water

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

class WaterLargeWidgetReceiver : GlanceAppWidgetReceiver(){
    override val glanceAppWidget: GlanceAppWidget = WaterLargeWidget()
}
