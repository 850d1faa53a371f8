/*
 * Thin wrappers over the dp and renderToBitmap extensions, plus an outline provider that clips a
 * view to a rectangle or a pill shape.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.view.View

fun Context.dpToPx(dp: Int): Int = this.dp(dp)

fun Context.dpToPx(dp: Float): Float = this.dpF(dp)

/** [View.renderToBitmap] as the sleep widget calls it: [density] is the corner radius in px. */
object ResourceUtils {
    fun renderToBitmap(view: View, widthPx: Int, heightPx: Int, density: Float): Bitmap = view.renderToBitmap(widthPx, heightPx, density)
}

/** Rounds a view's outline; kind 1 uses half the view's height as the radius. */
class RoundOutlineProvider(private val view: View, private val kind: Int) : android.view.ViewOutlineProvider() {
    override fun getOutline(view: View, outline: android.graphics.Outline) {
        // For kind 1, a 40 px tall view gets a 20 px radius, giving fully round ends. Any other
        // kind gives square corners.
        outline.setRoundRect(0, 0, view.width, view.height, if (kind == 1) view.height / 2f else 0f)
    }
}
