package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.weltatix.otterlife.app_widget.sleep.view.QualityInfoView

/** The views of layout_sleep_quality_medium_widget_view. */
class SleepQualityBinding(
    val ivAppIcon: ImageView,
    val labelAwake: QualityInfoView,
    val labelCore: QualityInfoView,
    val labelDeep: QualityInfoView,
    val labelRem: QualityInfoView,
    val labelSleep: QualityInfoView,
    val layAwake: View,
    val layCore: View,
    val layDeep: View,
    val layLabel: LinearLayout,
    val layNoStageData: View,
    val layRem: View,
    val layStage: LinearLayout,
    val tvAppName: TextView,
    val tvEmptyTip: TextView,
    val tvSleepQuality: TextView,
    val tvUpdateInfo: TextView,
)
