package com.weltatix.otterlife.app_widget.water

import android.content.Context
import android.util.Log
import androidx.compose.runtime.Composable
import com.weltatix.otterlife.app_widget.OtterBaseGlanceAppWidget
import unnamed.DefaultSizeMode
import unnamed.ExactSizeMode
import unnamed.FoldDeviceDetector
import unnamed.SizeModeHolder
import unnamed.WaterWidgetStateManager
import unnamed.WidgetId
import unnamed.WidgetTheme
import unnamed.provideContent

class WaterMediumWidget : OtterBaseGlanceAppWidget(){
    override val trackId: String = "drink_medium"

    /**
     * Being a getter, the foldable check runs on each access, not once.
     */
    override val sizeMode: SizeModeHolder
        get() = if (FoldDeviceDetector.isFoldableDevice()) {
        // 只使用封面屏幕的尺寸
        val coverScreenSizes = FoldDeviceDetector.coverScreenSizes
        // On foldables only the cover-screen sizes are offered, as exact sizes. Other devices use
        // DefaultSizeMode.
        ExactSizeMode(coverScreenSizes)

        } else {
            DefaultSizeMode
        }


    // 预览 Composable
    @Composable
    fun ContentPreview(){
        WidgetTheme(null) {
        }
    }

    override suspend fun provideGlance(context: Context, id: WidgetId) {
        Log.d("WaterMediumWidget", "🔄 provideGlance 被调用，widget ID: $id")

        // ✅ 确保状态管理器已初始化
        WaterWidgetStateManager.initialize(context)

        provideContent {
        }
    }


}
