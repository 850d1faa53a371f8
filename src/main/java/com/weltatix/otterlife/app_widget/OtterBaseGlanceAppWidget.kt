package com.weltatix.otterlife.app_widget

import androidx.glance.appwidget.GlanceAppWidget

/**
 * Otter的Widget基类
 */
abstract class OtterBaseGlanceAppWidget : GlanceAppWidget() {
    
    /**
     * 获取Widget的trackId标识符
     */
    abstract val trackId: String
}
