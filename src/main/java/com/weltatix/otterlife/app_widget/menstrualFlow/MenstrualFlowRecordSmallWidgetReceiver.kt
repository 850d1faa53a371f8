package com.weltatix.otterlife.app_widget.menstrualFlow

import unnamed.WidgetProvider

class MenstrualFlowRecordSmallWidgetReceiver : WidgetProvider() {
    /**
     * Each receiver constructs and holds its own small widget instance.
     */
    override val widget = MenstrualFlowRecordSmallWidget()
}
