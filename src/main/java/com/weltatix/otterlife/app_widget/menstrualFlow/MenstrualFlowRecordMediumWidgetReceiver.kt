package com.weltatix.otterlife.app_widget.menstrualFlow

import unnamed.WidgetProvider

class MenstrualFlowRecordMediumWidgetReceiver : WidgetProvider() {
    /**
     * Each receiver constructs and holds its own widget instance.
     */
    override val widget = MenstrualFlowRecordMediumWidget()
}
