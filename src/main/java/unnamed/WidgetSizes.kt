package unnamed

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/** Widget sizes for Glance's SizeMode.Responsive, from width/height pairs in dp. */
object WidgetSizes {
    @JvmStatic
    fun sizes(vararg widthHeight: Float): Set<DpSize> =
        widthHeight.toList().chunked(2).map { DpSize(it[0].dp, it[1].dp) }.toSet()
}
