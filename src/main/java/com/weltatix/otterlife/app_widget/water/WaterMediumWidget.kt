/*
 * Draws the medium water widget. provideGlance initializes WaterWidgetStateManager and renders
 * each value of its waterStateView, using a zero-goal default when the value is null.
 * waterMediumContent fills the widget background from the bottom in proportion to today's
 * progress. It overlays the intake text and quick-add buttons on that fill. Each button runs
 * DrinkWaterAction with its amount under waterMediumAmountKey. On foldable devices the widget
 * composes one layout per cover-screen size instead of a single layout.
 */
package com.weltatix.otterlife.app_widget.water

import android.content.Context
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.ImageProvider
import androidx.glance.LocalSize
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.weltatix.otterlife.R
import com.weltatix.otterlife.app_widget.OtterBaseGlanceAppWidget
import unnamed.FoldDeviceDetector
import unnamed.WaterWidgetStateManager

class WaterMediumWidget : OtterBaseGlanceAppWidget(){
    override val trackId: String = "drink_medium"

    /**
     * SizeMode.Responsive composes a layout for each listed size. This changes the height that
     * waterMediumContent reads from LocalSize for each layout.
     */
    override val sizeMode: SizeMode
        get() = if (FoldDeviceDetector.isFoldableDevice()) {
        // 只使用封面屏幕的尺寸
        val coverScreenSizes = FoldDeviceDetector.coverScreenSizes
        SizeMode.Responsive(coverScreenSizes)

        } else {
            SizeMode.Single
        }


    // 预览 Composable
    @Composable
    fun ContentPreview(){
        GlanceTheme {
            // The default data is 200 of a 2000 goal, which gives progress 0.1 and a fill one
            // tenth of the height.
            waterMediumContent(WaterWidgetData())
        }
    }

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        Log.d("WaterMediumWidget", "🔄 provideGlance 被调用，widget ID: $id")

        // ✅ 确保状态管理器已初始化
        WaterWidgetStateManager.initialize(context)

        provideContent {
            val data by WaterWidgetStateManager.waterStateView.collectAsState()
            // The fallback sets both intake and goal to 0.0. progress then returns 0.0 because the
            // goal is not above zero, which leaves no fill. The unit and the 100 and 200 buttons
            // come from the defaults.
            waterMediumContent(data ?: WaterWidgetData(0.0, 0.0))
        }
    }


}

/** The click parameter under which the medium widget's buttons pass the tapped amount. */
val waterMediumAmountKey = ActionParameters.Key<Double>("WATER_WIDGET_AMOUNT")

private val mediumText = ColorProvider(Color(0xFF264A47))

@Composable
fun waterMediumContent(data: WaterWidgetData) {
    // Height is the current layout's height in dp, and it scales the fill below.
    val height = LocalSize.current.height.value.toDouble()
    val progress = data.progress
    Log.d("WaterMediumWidget", "progress: $progress height: $height")
    // The unfilled height: progress 0.25 and height 200 give offset 150, leaving 50 for the water.
    val offset = (1 - progress) * height
    // The first column draws the water fill. The second column is laid over it with the text and
    // buttons.
    Box(modifier = GlanceModifier.fillMaxSize()) {
        Column(modifier = GlanceModifier.fillMaxSize()) {
            // The spacer takes the unfilled top part, so the fill grows upward from the bottom
            // edge as progress rises.
            Spacer(GlanceModifier.height(offset.dp))
            Box(modifier = GlanceModifier.fillMaxWidth().height((height - offset).dp).background(ColorProvider(Color(0xFFB5E3F5)))) {}
        }
        Column(modifier = GlanceModifier.fillMaxSize().padding(16.dp)) {
            Text(formatWaterAmount(data.todayIntake), style = TextStyle(mediumText, 28.sp, FontWeight.Bold))
            Text("/" + formatWaterAmount(data.goal) + " " + data.unit, style = TextStyle(mediumText, 14.sp, FontWeight.Medium))
            Spacer(GlanceModifier.defaultWeight())
            Row(modifier = GlanceModifier.fillMaxWidth()) {
                // Spacers go only between buttons, and each button takes an equal share of the row
                // width by weight.
                data.quickAddAmounts.forEachIndexed { index, amount ->
                    if (index > 0) Spacer(GlanceModifier.size(8.dp))
                    // Tapping runs DrinkWaterAction with this amount under WATER_WIDGET_AMOUNT.
                    Box(
                        modifier = GlanceModifier.defaultWeight().height(36.dp)
                            .background(ImageProvider(R.drawable.rounded_shape_white_12))
                            .clickable(actionRunCallback<DrinkWaterAction>(actionParametersOf(waterMediumAmountKey to amount))),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text("+" + formatWaterAmount(amount) + data.unit, style = TextStyle(mediumText, 14.sp, FontWeight.Bold))
                    }
                }
            }
        }
    }
}
