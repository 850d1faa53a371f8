/*
 * Hooks the medium period widget up to the system's app-widget broadcasts through Glance's
 * receiver base class.
 */
package com.weltatix.otterlife.app_widget.menstrualFlow

import androidx.glance.appwidget.GlanceAppWidgetReceiver

class MenstrualFlowRecordMediumWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget = MenstrualFlowRecordMediumWidget()
}
