package com.weltatix.otterlife.app_widget.water

import unnamed.WidgetProvider
import unnamed.WidgetSizeHost

/**
 * 喝水中等尺寸 Widget Receiver
 */
class WaterMediumWidgetReceiver : WidgetProvider(){
    /**
     * Binds the medium widget; the large widget has its own receiver.
     */
    override val widget: WidgetSizeHost=WaterMediumWidget()
}
