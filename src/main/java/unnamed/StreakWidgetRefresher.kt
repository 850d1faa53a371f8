package unnamed

import com.weltatix.otterlife.app_widget.streak.StreakSmallWidget

/** Provides the composable content of the small streak widget; never returns. */
object StreakWidgetRefresher {
    suspend fun refresh(widget: StreakSmallWidget): Nothing {
        // SN0.n returns Nothing, so control never passes this call.
        SN0.n(Om(1882671001, Ut0(widget, 1), true))
    }
}
