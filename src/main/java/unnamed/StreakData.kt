package unnamed

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

/** The streak widget's states, as StreakSmallWidgetView.setData branches on them. */
enum class StreakState { TODAY_PUNCHED, INTERRUPTED, UNPUNCHED }

/** What the streak widget shows: the state, the day count (streak or interruption days) and today's score (0..1). */
data class StreakData(val state: StreakState?, val days: Int, val score: Double)

/** Views of layout_streak_samll_widget_view. */
class StreakWidgetBinding(
    val root: ConstraintLayout,
    val groupInterrupted: Group,
    val groupStreak: Group,
    val ivPunch: ImageView,
    val tvDesc: TextView,
    val tvInterrupted: TextView,
    val tvStreak: TextView,
)
