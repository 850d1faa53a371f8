/*
 * Inflates layout_sunlight_small_widget_view and looks up its two groups and two text views by id.
 * It exposes them as fields, with the ConstraintLayout as the binding's root.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.weltatix.otterlife.R

/** View binding of layout_sunlight_small_widget_view. */
class LayoutSunlightSmallWidgetViewBinding private constructor(
    private val rootView: ConstraintLayout,
    val groupFilled: Group,
    val groupLock: Group,
    val tvSubtitle: TextView,
    val tvTitle: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LayoutSunlightSmallWidgetViewBinding {
            // Inflating with attachToParent false returns the layout's own root rather than the
            // parent, which the cast below needs. Attaching is then done by hand.
            val root = inflater.inflate(R.layout.layout_sunlight_small_widget_view, parent, false)
            // With a null parent, the attach request is skipped without error.
            if (attachToParent) parent?.addView(root)
            // Each !! throws NullPointerException if the layout lacks that id, and the cast throws
            // if the root is not a ConstraintLayout.
            return LayoutSunlightSmallWidgetViewBinding(
                root as ConstraintLayout,
                ViewBindings.findChildViewById(root, R.id.groupFilled)!!,
                ViewBindings.findChildViewById(root, R.id.groupLock)!!,
                ViewBindings.findChildViewById(root, R.id.tvSubtitle)!!,
                ViewBindings.findChildViewById(root, R.id.tvTitle)!!,
            )
        }
    }
}
