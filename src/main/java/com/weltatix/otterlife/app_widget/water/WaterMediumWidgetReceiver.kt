/*
 * Receives the platform's widget broadcasts and passes them to a WaterMediumWidget instance for
 * rendering.
 */
package com.weltatix.otterlife.app_widget.water

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

/**
 * 喝水中等尺寸 Widget Receiver
 */
class WaterMediumWidgetReceiver : GlanceAppWidgetReceiver(){
    override val glanceAppWidget: GlanceAppWidget=WaterMediumWidget()
}
