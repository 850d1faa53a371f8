/*
 * Draws the large water widget. provideGlance initializes WaterWidgetStateManager and then renders
 * each value of its largeStateView through waterWidget. A null value is replaced by store data or
 * a placeholder. waterWidgetContent lays out the month header, today's intake, a seven-column grid
 * of day icons and a row of quick-add buttons. Each button runs DrinkWaterLargeAction with its
 * amount under waterAmountKey. The preview functions feed randomly generated month data into the
 * same content function.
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
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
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
import unnamed.WaterDataManager
import unnamed.WaterDayStatus
import unnamed.WaterWidgetStateManager
import kotlin.math.roundToInt

class WaterLargeWidget : OtterBaseGlanceAppWidget(){
    override val trackId: String = "drink_large"

    /**
     * SizeMode.Single composes one layout, so waterGrid receives one width from LocalSize.
     */
    override val sizeMode: SizeMode
        get() = SizeMode.Single


    override suspend fun provideGlance(context: Context, id: GlanceId) {

        // This runs before provideContent, so the manager is initialized before largeStateView is
        // collected.
        WaterWidgetStateManager.initialize(context)
        provideContent {
            // collectAsState recomposes on every emission. The value can be null, and waterWidget
            // handles that case.
            val data by WaterWidgetStateManager.largeStateView.collectAsState()
            waterWidget(data)
        }
    }

    // 预览数据生成
    fun createPreviewData(): WaterLargeWidgetData {
        val currentMonth = "March"
        val total = 18500.0
        val validAverage = 950.0
        val quickAddAmounts = listOf(200.0, 300.0, 500.0) // 多个快速添加数据

        // Days 1–15 get random amounts from 100 to 1500, days 16–25 from 50 to 800, and later days
        // 0. Each call therefore yields different data.
        val monthDatas = (1..31).map { day ->
            val value = when {
                day <= 15 -> (100..1500).random().toDouble()
                day in 16..25 -> (50..800).random().toDouble()
                else -> 0.0 // 未来日期
            }
            // Progress is measured against a fixed 2000, so 600 gives 0.3 and 2400 gives 1.0.
            val progress = (value / 2000).coerceAtMost(1.0)
            // The checks run in order. Days after 25 are NOT_UP_TO_TIME whatever their value.
            // Otherwise 0 is EMPTY and below 0.3 is LOW_PROGRESS, so 600 at exactly 0.3 lands in
            // HIGH_PROGRESS.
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


        // todayIntake 1200 of goal 2000 agrees with progress 0.6. A total of 18500 is positive, so
        // hasValidData selects the achieve background and the average summary.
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
        GlanceTheme {
            waterWidgetContent(createPreviewData())
        }
    }
}

/**
 * waterAmountButton attaches each amount under this key. DrinkWaterLargeAction reads it back with
 * a key of the same name.
 */
val waterAmountKey = ActionParameters.Key<Double>("WATER_LARGE_WIDGET_AMOUNT")

private val darkText = ColorProvider(Color(0xFF264A47))

/** Shows a whole amount without decimals, otherwise with one. */
internal fun formatWaterAmount(value: Double): String =
    if (value == value.roundToInt().toDouble()) value.roundToInt().toString() else String.format("%.1f", value)

@Composable
fun waterWidget(data: WaterLargeWidgetData?) {
    // With no state data, the month comes from the store. If that throws, a placeholder of 31
    // empty days with amounts 200, 300 and 500 is shown instead.
    val data1: WaterLargeWidgetData = if (data == null) {
        Log.d("WaterLargeWidget", "大组件状态数据为空，从数据库获取")
        // runCatching catches any Throwable from the store. The placeholder has total 0.0, so
        // hasValidData is false and the not-achieve background and logging prompt are shown.
        runCatching { WaterDataManager.getLargeWidgetData() }.getOrElse { e ->
            Log.e("WaterLargeWidget", "获取月度数据失败: $e")
            val days = (1..31).map { WaterDayData(0.0, WaterDayStatus.EMPTY, 0.0) }
            WaterLargeWidgetData("March", 0.0, 2000.0, "ml", 0.0, days, 0.0, 0.0, listOf(200.0, 300.0, 500.0))
        }
    } else {
        data
    }
    waterWidgetContent(data1)
}

@Composable
fun waterWidgetContent(data: WaterLargeWidgetData) {
    val context = LocalContext.current
    Box(modifier = GlanceModifier.fillMaxSize()) {
        // The background switches on hasValidData, which is true only when the month's total is
        // above zero.
        Image(
            ImageProvider(if (data.hasValidData) R.drawable.ill_water_widget_achieve else R.drawable.ill_water_widget_notachieve),
            "Water background",
            GlanceModifier.fillMaxSize(),
        )
        Column(modifier = GlanceModifier.fillMaxSize().padding(16.dp)) {
            Row(modifier = GlanceModifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(data.currentMonth, style = TextStyle(darkText, 20.sp, FontWeight.Bold))
                // The weighted spacer takes the free width, which pushes the summary text to the
                // right edge.
                Spacer(GlanceModifier.defaultWeight())
                // The average is shown only when the month has water; otherwise a prompt replaces it.
                val summary = if (data.hasValidData) {
                    context.getString(R.string.daily_average) + " " + formatWaterAmount(data.validAverage) + " " + data.unit
                } else {
                    context.getString(R.string.you_havent_logged_any_water)
                }
                Text(summary, style = TextStyle(darkText, 14.sp, FontWeight.Bold))
            }
            Text(
                formatWaterAmount(data.todayIntake) + "/" + formatWaterAmount(data.goal) + " " + data.unit,
                style = TextStyle(darkText, 14.sp, FontWeight.Medium),
            )
            // The grid gets the height left after the header rows and buttons. Its width argument
            // is the widget width in dp from LocalSize.
            waterGrid(data.monthDatas, GlanceModifier.defaultWeight(), LocalSize.current.width.value.toDouble())
            Row(modifier = GlanceModifier.fillMaxWidth()) {
                // Spacers go only between buttons, and the buttons split the row width evenly by
                // weight. With more than two amounts they switch to the compact shape and smaller
                // text.
                data.quickAddAmounts.forEachIndexed { index, amount ->
                    if (index > 0) Spacer(GlanceModifier.size(8.dp))
                    waterAmountButton(amount, "+" + formatWaterAmount(amount) + data.unit, GlanceModifier.defaultWeight().height(36.dp), data.quickAddAmounts.size > 2)
                }
            }
        }
    }
}

@Composable
fun waterGrid(days: List<WaterDayData>, modifier: GlanceModifier, size: Double) {
    // Days are laid out in rows of seven; the last row is padded with empty cells.
    val weeks = days.chunked(7)
    // A 300 dp width gives (300 - 42) / 7 ≈ 36.9, which is raised to the 40 floor. A 400 dp width
    // gives about 51.1.
    val itemSize = ((size - 32 - 10) / 7).let { if (it < 40.0) 40.0 else it }
    Log.d("WaterLargeWidget", "itemSize: $itemSize  width: $size height: $size")
    Column(modifier = modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        weeks.forEach { week ->
            Row {
                // Each cell is itemSize / 2 dp square, for example 20 dp at the floor, with 6 dp
                // of horizontal padding inside that size.
                week.forEach { waterDayIcon(it, GlanceModifier.size((itemSize / 2).dp).padding(horizontal = 6.dp)) }
                // Filler spacers keep a short last week in the same columns. 31 days give five
                // rows, and the last row holds 3 icons and 4 spacers.
                repeat(7 - week.size) { Spacer(GlanceModifier.size((itemSize / 2).dp).padding(horizontal = 6.dp)) }
            }
        }
    }
}

@Composable
fun waterDayIcon(data: WaterDayData, modifier: GlanceModifier) {
    // The when must cover every WaterDayStatus value, so adding a status needs a drawable branch
    // here.
    val icon = when (data.status) {
        WaterDayStatus.EMPTY -> R.drawable.ic_water_widget_emptycup
        WaterDayStatus.LOW_PROGRESS -> R.drawable.ic_water_widget_low
        WaterDayStatus.HIGH_PROGRESS -> R.drawable.ic_water_widget_medium
        WaterDayStatus.ACHIEVE -> R.drawable.ic_water_widget_fullcup
        WaterDayStatus.NOT_UP_TO_TIME -> R.drawable.ic_water_widget_nodatacup
    }
    Image(ImageProvider(icon), "Water status for day", modifier)
}

@Composable
fun waterAmountButton(amount: Double, label: String, modifier: GlanceModifier, compact: Boolean) {
    // Compact buttons use the 12 rounded shape and 14 sp text. Others use the 20 shape and 16 sp
    // text.
    val shape = if (compact) R.drawable.rounded_shape_white_12 else R.drawable.rounded_shape_white_20
    // A tap runs DrinkWaterLargeAction with this button's amount under waterAmountKey.
    Box(
        modifier = modifier.background(ImageProvider(shape))
            .clickable(actionRunCallback<DrinkWaterLargeAction>(actionParametersOf(waterAmountKey to amount))),
        contentAlignment = Alignment.Center,
    ) {
        Text(label, style = TextStyle(darkText, if (compact) 14.sp else 16.sp, FontWeight.Bold))
    }
}
