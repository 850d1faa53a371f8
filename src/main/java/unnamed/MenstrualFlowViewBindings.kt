package unnamed

import android.view.View

/** Four views of an inflated widget layout, in the order its binding code passes them. */
class ViewQuadBinding(
    val firstView: View,
    val secondView: View,
    val thirdView: View,
    val fourthView: View,
    val type: Int,
)

/** Three views of an inflated widget layout, in the order its binding code passes them. */
class MenstrualFlowMediumWidgetBinding(
    val type: Int,
    val firstView: View,
    val secondView: View,
    val thirdView: View,
)
