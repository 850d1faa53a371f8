/*
 * Glance app widget for the medium meal card. Each time Glance asks for content, it calls
 * MealWidgetState.prepare and then hands MealMediumComposables.content to provideContent. Its
 * sizeMode turns on responsive sizing only on foldable devices.
 */
package com.weltatix.otterlife.app_widget.meal

import android.content.Context
import androidx.compose.runtime.Composable
import com.weltatix.otterlife.app_widget.OtterBaseGlanceAppWidget
import androidx.glance.GlanceId
import androidx.glance.GlanceTheme
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import unnamed.FoldDeviceDetector
import unnamed.MealMediumComposables
import unnamed.MealWidgetState

/**
 * MealMediumWidget - 中尺寸饮食小部件
 * 使用 provideGlance + provideContent 方式
 */
class MealMediumWidget : OtterBaseGlanceAppWidget() {

    @Composable
    fun ContentPreview() {
        GlanceTheme(content = MealMediumComposables.preview)
    }

    override val trackId: String = "meal_medium"

    override val sizeMode: SizeMode
        get() {
            // 满足条件时按给定的尺寸集合响应式布局
            return if (FoldDeviceDetector.isFoldableDevice()) {
                // On foldables the layout responds to the cover screen size set; on other devices
                // one fixed size is used.
                SizeMode.Responsive(FoldDeviceDetector.coverScreenSizes)
            } else {
                SizeMode.Single
            }
        }

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // Runs before provideContent, so the preparation finishes before the content is set.
        MealWidgetState.prepare()
        provideContent(MealMediumComposables.content)
    }
}
