package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.TypedValue
import android.view.View
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/** dp to whole pixels. */
fun Context.dp(value: Int): Int = dpF(value.toFloat()).toInt()

/** dp to pixels. */
fun Context.dpF(value: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

/** Lays the view out at exactly width x height px and draws it into a bitmap clipped to rounded corners of cornerRadius px. */
fun View.renderToBitmap(width: Int, height: Int, cornerRadius: Float): Bitmap {
    measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
    )
    layout(0, 0, width, height)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val clip = Path().apply {
        addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), cornerRadius, cornerRadius, Path.Direction.CW)
    }
    canvas.clipPath(clip)
    draw(canvas)
    return bitmap
}

/**
 * A Unix time in milliseconds (Dart's DateTime.millisecondsSinceEpoch, the unit Dart's other dates
 * reach the app in) to its date in the phone's time zone. The menstrual-flow day lists use it.
 */
fun Long.unixToLocalDate(): LocalDate = Instant.ofEpochMilli(this).atZone(ZoneId.systemDefault()).toLocalDate()
