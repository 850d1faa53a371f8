package com.weltatix.otterlife.app_widget.water

import unnamed.WidgetProvider
import unnamed.WidgetSizeHost

class WaterLargeWidgetReceiver : WidgetProvider(){
    /**
     * Each receiver creates and holds its own WaterLargeWidget instance.
     */
    override val widget: WidgetSizeHost = WaterLargeWidget()
}
