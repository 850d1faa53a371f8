/*
 * Connects the widget system's broadcasts to one SunlightSmallWidget instance, created once per
 * receiver.
 */
package com.weltatix.otterlife.app_widget.sunlight

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

class SunlightSmallWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = SunlightSmallWidget()
}
