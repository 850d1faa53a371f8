package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import kotlin.math.roundToInt

fun Context.dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).roundToInt()

fun Context.dpToPx(dp: Float): Float = dp * resources.displayMetrics.density

/** Draws a view laid out at a fixed pixel size into a bitmap, clipped to corners of radius [density] px. */
object ResourceUtils {
    fun renderToBitmap(view: View, widthPx: Int, heightPx: Int, density: Float): Bitmap {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(heightPx, View.MeasureSpec.EXACTLY),
        )
        view.layout(0, 0, widthPx, heightPx)
        val bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.clipPath(Path().apply { addRoundRect(RectF(0f, 0f, widthPx.toFloat(), heightPx.toFloat()), density, density, Path.Direction.CW) })
        view.draw(canvas)
        return bitmap
    }
}

/** Rounds a view's outline; kind 1 uses half the view's height as the radius. */
class RoundOutlineProvider(private val view: View, private val kind: Int) : android.view.ViewOutlineProvider() {
    override fun getOutline(view: View, outline: android.graphics.Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, if (kind == 1) view.height / 2f else 0f)
    }
}
