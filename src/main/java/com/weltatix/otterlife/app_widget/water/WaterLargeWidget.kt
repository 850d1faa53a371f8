package com.weltatix.otterlife.app_widget.water

import android.content.Context
import androidx.compose.runtime.Composable
import com.weltatix.otterlife.app_widget.OtterBaseGlanceAppWidget
import unnamed.DefaultSizeMode
import unnamed.SizeModeHolder
import unnamed.WaterDayStatus
import unnamed.WaterWidgetStateManager
import unnamed.WidgetId
import unnamed.WidgetTheme
import unnamed.provideContent

class WaterLargeWidget : OtterBaseGlanceAppWidget(){
    override val trackId: String = "drink_large"

    override val sizeMode: SizeModeHolder
        get() = DefaultSizeMode


    override suspend fun provideGlance(context: Context, id: WidgetId) {

        // Runs on every update, before provideContent.
        WaterWidgetStateManager.initialize(context)
        provideContent {
        }
    }

    // 预览数据生成
    fun createPreviewData(): WaterLargeWidgetData {
        val currentMonth = "March"
        val total = 18500.0
        val validAverage = 950.0
        val quickAddAmounts = listOf(200.0, 300.0, 500.0) // 多个快速添加数据

        // Always 31 days, whatever the month. Days 1-15 get 100-1500 and days 16-25 get 50-800,
        // picked at random on each call. Days 26-31 are future days with 0.
        val monthDatas = (1..31).map { day ->
            val value = when {
                day <= 15 -> (100..1500).random().toDouble()
                day in 16..25 -> (50..800).random().toDouble()
                else -> 0.0 // 未来日期
            }
            // Uses a fixed 2000 goal and is capped at 1.0: 1500 gives 0.75.
            val progress = (value / 2000).coerceAtMost(1.0)
            // The day check comes first, so future days become NOT_UP_TO_TIME rather than EMPTY.
            val status = when {
                day > 25 -> WaterDayStatus.NOT_UP_TO_TIME
                value == 0.0 -> WaterDayStatus.EMPTY
                progress<0.3 -> WaterDayStatus.LOW_PROGRESS
                progress >= 1.0 -> WaterDayStatus.ACHIEVE
                else -> WaterDayStatus.HIGH_PROGRESS
            }
            return@map WaterDayData(
                value =value,
                progress =progress,
                status = status,
            )
        }


        // progress is not derived from todayIntake and goal, so 0.6 has to match 1200/2000 by
        // hand.
        return WaterLargeWidgetData(
            currentMonth=currentMonth,
            todayIntake = 1200.0,
            goal = 2000.0,
            unit = "ml",
            progress = 0.6,
            monthDatas = monthDatas,
            total = total,
            validAverage = validAverage,
            quickAddAmounts = quickAddAmounts,
        )
    }


    // 预览 Composable
    @Composable
    fun ContentPreview() {
        WidgetTheme(null) {
            createPreviewData()
        }
    }
}
