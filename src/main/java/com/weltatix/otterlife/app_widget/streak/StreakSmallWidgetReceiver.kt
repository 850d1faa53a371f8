package com.weltatix.otterlife.app_widget.streak

import unnamed.WidgetProvider

class StreakSmallWidgetReceiver : WidgetProvider() {
    /**
     * Glance receives this widget instance through the provider, so updates and rendering go
     * through StreakSmallWidget.
     */
    override val widget = StreakSmallWidget()
}
