/*
 * Draws the small and medium meal widgets with Glance. Each widget's content takes today's
 * MealWidgetData from MealWidgetState.mealState, else from a store load, else default data;
 * previews always draw the defaults. The small layout shows calories and status, and any tap opens
 * the heat page. The medium layout adds the three macros beside these, plus a button that opens
 * the add page. Taps start MainActivity with a page URI and a track id naming the widget. Amounts
 * are rounded to whole numbers for display.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.action.actionParametersOf
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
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
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.weltatix.otterlife.R
import com.weltatix.otterlife.app_widget.meal.MealStatus
import com.weltatix.otterlife.app_widget.meal.MealWidgetData
import kotlin.math.roundToInt

private val mealText = ColorProvider(Color(0xFF264A47))
/**
 * Same color as mealText but with a lower alpha byte, used for secondary text.
 */
private val mealSubText = ColorProvider(Color(0x85264A47))

/**
 * roundToInt rounds half up, so 12.5 shows as 13 and 12.4 as 12; NaN throws
 * IllegalArgumentException.
 */
private fun mealAmount(value: Double): String = value.roundToInt().toString()

/**
 * The when is exhaustive over MealStatus, so a new status does not compile until it gets a string
 * here.
 */
fun getMealStatusText(context: Context, status: MealStatus): String = when (status) {
    MealStatus.UNDEREATING -> context.getString(R.string.meal_status_undereating)
    MealStatus.BALANCED -> context.getString(R.string.meal_status_balanced)
    MealStatus.OVEREATING -> context.getString(R.string.meal_status_overeating)
}

/** Today's meal data from the state, else from the store, else the default data. */
@Composable
private fun currentMealData(tag: String): MealWidgetData {
    // Collecting the flow as state means a new value in mealState recomposes the widget.
    val data by MealWidgetState.mealState.collectAsState()
    // A non-null state wins. While the state is null, every composition loads from the store
    // again, and the loaded data is never written back to the state.
    return data ?: runCatching { MealWidgetStore.load() }.getOrElse { error ->
        Log.e(tag, "获取数据失败: $error")
        // On a failed load, the default MealWidgetData is drawn instead of nothing.
        MealWidgetData()
    }
}

/** Opens the app page [uri] from a widget tap, passing the widget's track id. */
private fun openPage(context: Context, uri: String, source: String) = actionStartActivity(
    ComponentName(context, "com.weltatix.otterlife.MainActivity"),
    actionParametersOf(ActionKeys.URL to uri, ActionKeys.TRACK_ID to source),
)

/** The status text and the calorie percentage, in one row. */
@Composable
fun MealStatusRow(data: MealWidgetData) {
    val context = LocalContext.current
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(getMealStatusText(context, data.status), style = TextStyle(mealSubText, 16.sp, FontWeight.Normal))
        Spacer(GlanceModifier.width(8.dp))
        // The percentage is printed as it stands, so 85 shows as "85%".
        Text("${data.progressPercent}%", style = TextStyle(mealSubText, 16.sp, FontWeight.Bold))
    }
}

/** One macro: its name, intake against goal, and a bar filled to its progress. */
@Composable
fun ValueLabel(labelText: String, intake: Double, goal: Double, value: Double, barDrawable: Int) {
    Column {
        Row(modifier = GlanceModifier.fillMaxWidth()) {
            Text(labelText, style = TextStyle(mealSubText, 12.sp, FontWeight.Normal))
            // The weighted spacer pushes the amount to the row's right edge.
            Spacer(GlanceModifier.defaultWeight())
            // An intake of 42.6 against a goal of 80.0 shows as "43/80g".
            Text(mealAmount(intake) + "/" + mealAmount(goal) + "g", style = TextStyle(mealText, 12.sp, FontWeight.Medium))
        }
        // The track spans the full width at 6dp high, and the fill is drawn inside it.
        Box(modifier = GlanceModifier.fillMaxWidth().height(6.dp).background(ColorProvider(Color(0x1A264A47)))) {
            // The fill is 100 dp times value, not a share of the track: 0.5 gives 50dp and 1.0
            // gives 100dp, whatever the track's measured width.
            Box(modifier = GlanceModifier.width((100 * value).dp).height(6.dp).background(ImageProvider(barDrawable))) {}
        }
    }
}

/** Protein, fat and carbs in that order, each pair separated by [padding]. */
@Composable
fun MealMacroColumn(data: MealWidgetData, padding: Int) {
    val context = LocalContext.current
    Column(modifier = GlanceModifier.fillMaxWidth()) {
        // Spacers go only between rows, so the three rows get two gaps of padding dp.
        ValueLabel(context.getString(R.string.protein), data.proteinIntake, data.proteinGoal, data.proteinProgress, R.drawable.rounded_shape_meal_progress_protein)
        Spacer(GlanceModifier.height(padding.dp))
        ValueLabel(context.getString(R.string.fat), data.fatIntake, data.fatGoal, data.fatProgress, R.drawable.rounded_shape_meal_progress_fat)
        Spacer(GlanceModifier.height(padding.dp))
        ValueLabel(context.getString(R.string.carbs), data.carbsIntake, data.carbsGoal, data.carbsProgress, R.drawable.rounded_shape_meal_progress_carbs)
    }
}

@Composable
fun AddMealButton() {
    val context = LocalContext.current
    // A 70dp image that opens the add page with track id meal_medium; only the medium layout
    // places it.
    Image(
        ImageProvider(R.drawable.ic_meal_widget_add),
        "Add meal icon",
        GlanceModifier.size(70.dp)
            .clickable(openPage(context, "otter://page.otter/healthDetail?type=addHeat", "meal_medium")),
    )
}

@Composable
fun MealSmallContent(data: MealWidgetData) {
    val context = LocalContext.current
    // The whole small widget, background drawable included, is one tap target.
    Box(
        modifier = GlanceModifier.fillMaxSize()
            .background(ImageProvider(R.drawable.ill_widget_meal_small_bg))
            .clickable(openPage(context, "otter://page.otter/healthDetail?type=heat", "meal_small")),
    ) {
        Column(modifier = GlanceModifier.fillMaxSize().padding(16.dp)) {
            Text(data.displayText, style = TextStyle(mealSubText, 12.sp, FontWeight.Normal))
            Text(mealAmount(data.calorieIntake), style = TextStyle(mealText, 28.sp, FontWeight.Bold))
            Text("/" + mealAmount(data.calorieGoal) + " " + data.unit, style = TextStyle(mealSubText, 12.sp, FontWeight.Medium))
            // The weighted spacer pushes the status row to the bottom.
            Spacer(GlanceModifier.defaultWeight())
            MealStatusRow(data)
        }
    }
}

@Composable
fun MealMediumContent(data: MealWidgetData) {
    // Width scaled by the same factor as the widget layout; under 142 the content is compact.
    val width = LocalSize.current.width.value * 0.46745562130177515
    Log.d("", "MealMediumWidgetContent $width")
    // A plain white background is used instead of a drawable, with 16dp of padding.
    Row(modifier = GlanceModifier.fillMaxSize().background(ColorProvider(Color.White)).padding(16.dp)) {
        // Both columns take defaultWeight, so they split equally the width left after the 12dp
        // gap.
        Column(modifier = GlanceModifier.defaultWeight()) {
            Text(data.displayText, style = TextStyle(mealSubText, 12.sp, FontWeight.Normal))
            // A 300dp widget scales to about 140.2, under 142, so the calorie text drops to 24sp;
            // at 304dp the value is about 142.1 and the text stays 28sp.
            Text(mealAmount(data.calorieIntake), style = TextStyle(mealText, if (width < 142.0) 24.sp else 28.sp, FontWeight.Bold))
            Text("/" + mealAmount(data.calorieGoal) + " " + data.unit, style = TextStyle(mealSubText, 12.sp, FontWeight.Medium))
            Spacer(GlanceModifier.defaultWeight())
            MealStatusRow(data)
            AddMealButton()
        }
        Spacer(GlanceModifier.width(12.dp))
        Column(modifier = GlanceModifier.defaultWeight()) {
            MealMacroColumn(data, 8)
        }
    }
}

object MealSmallComposables {
    /**
     * Live content logs load failures under its own widget's tag.
     */
    val content: @Composable () -> Unit = { MealSmallContent(currentMealData("MealSmallWidget")) }
    /**
     * Previews use default data and never touch the state or the store.
     */
    val preview: @Composable () -> Unit = { MealSmallContent(MealWidgetData()) }
}

object MealMediumComposables {
    val content: @Composable () -> Unit = { MealMediumContent(currentMealData("MealMediumWidget")) }
    val preview: @Composable () -> Unit = { MealMediumContent(MealWidgetData()) }
}
