/*
 * Works out today's cycle status from stored menstrual data and draws it into bitmaps for a medium
 * and a small home-screen widget. refreshWidgets runs the whole pipeline once per process through
 * refreshWidgetsSafely, which logs any exception instead of passing it on, while
 * refreshWidgetStates can be called directly to run it again. The pipeline reads a JSON string
 * from MMKV, parses it, classifies the current date, publishes the state, then renders both views
 * and publishes each bitmap through its own read-only flow.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.tencent.mmkv.MMKV
import com.weltatix.otterlife.app_widget.menstrualFlow.MenstrualFlowData
import com.weltatix.otterlife.app_widget.menstrualFlow.view.MenstrualFlowMediumWidgetView
import com.weltatix.otterlife.app_widget.menstrualFlow.view.MenstrualFlowSmallWidgetView
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import unnamed.MenstrualFlowStatus.FertileWindow
import unnamed.MenstrualFlowStatus.FertileWindowIn
import unnamed.MenstrualFlowStatus.NextPeriodIn
import unnamed.MenstrualFlowStatus.None
import unnamed.MenstrualFlowStatus.Period
import unnamed.MenstrualFlowStatus.PotentialOvulation
import unnamed.MenstrualFlowStatus.PredictedPeriod

internal object MenstrualFlowRecordWidgetStateManager {
    // 添加一个标志来确保只初始化一次
    private var initialized = false

    /**
     * Holds the last computed state and starts as status None with a count of 0 until the first
     * refresh.
     */
    private val stateFlow = MutableStateFlow(
        MenstrualFlowWidgetState(currDailyNumber = 0, status = None, null)
    )

    /**
     * Stays null until a refresh renders the small view, and observers read it only through the
     * read-only flow below.
     */
    private val smallWidgetBitmap = MutableStateFlow<Bitmap?>(null)
    val smallWidgetBitmapFlow = smallWidgetBitmap.asStateFlow()

    // 从 index 往前数连续的天数（含 index 当天）
    fun consecutiveDayCount(index: Int, dates: List<LocalDate>): Int {
        // Walks backwards while each earlier entry is exactly one day before the current one, so
        // dates must be sorted ascending. Example: days 3, 4, 5, 7 give 3 at index 2 but 1 at
        // index 3, because 5 is not the day before 7. A repeated date also ends the run.
        var i = index
        var count = 1
        while (i > 0 && dates[i].minusDays(1) == dates[i - 1]) {
            count++
            i--
        }
        return count
    }

    /**
     * Holds the medium view's bitmap, null until the first render.
     */
    val mediumWidgetBitmap = MutableStateFlow<Bitmap?>(null)
    val mediumWidgetBitmapFlow = mediumWidgetBitmap.asStateFlow()

    /**
     * The flag is set only after refreshWidgetsSafely returns, and that method catches exceptions,
     * so a failed first load still marks the manager initialized and later calls do nothing.
     */
    suspend fun refreshWidgets(context: Context) {
        // 只在第一次调用时进行初始化，之后不再重复初始化
        if (!initialized) {
            refreshWidgetsSafely(context)
            initialized = true
        }
    }

    private suspend fun refreshWidgetsSafely(context: Context) {
        try {
            refreshWidgetStates(context)
        } catch (e: Exception) {
            Log.d("MenstrualFlowRecordWidgetStateManager", "加载数据时发生错误", e)
        }
    }

    fun refreshWidgetStates(context: Context) {
        Log.d("MenstrualFlowRecordWidgetStateManager", "✅ 经期状态刷新")
        // Every later step, from MMKV setup to building both views, uses this wrapped context.
        val localContext = AppLocaleManager.wrapContext(context, this)
        //取出数据
        MMKV.initialize(localContext)
        // The stored value is cast to String, so any other type throws here.
        val dataJson = MmkvPrefs.get(
            "",
            "menstrual_flow_data"
        ) as String

        // An empty string means nothing has been saved, which yields status None with a count of
        // 0.
        val data: MenstrualFlowData? =
            if (dataJson.isEmpty()) null
            else JsonParser.fromJson(MenstrualFlowData::class.java, dataJson)

        val targetState = run {
            if (data == null) return@run MenstrualFlowWidgetState(currDailyNumber = 0, status = None, null)

            // All four timestamp lists become LocalDate values so they can be compared with today.
            val recordedDays = data.recordedDays.map { it.unixToLocalDate() }
            val predictedDays = data.predictPeriod.map { it.unixToLocalDate() }
            val fertileDays = data.fertileDays.map { it.unixToLocalDate() }
            val fertileWindow = data.fertileWindow.map { it.unixToLocalDate() }

            val currDate = LocalDate.now()
            val currTime = LocalDate.now()

            // 获取距离当前日期最近的可用的预测月经期的日期
            val nextDate: LocalDate? = predictedDays
                .filter { it > currDate }
                .minByOrNull { it.toEpochDay() }

            // The first matching branch wins: a recorded day beats a predicted one, which beats a
            // fertile day, which beats a fertile-window day. Example: with recorded days 10, 11
            // and 12 and today the 12th, the count is 3.
            if (recordedDays.contains(currDate)) {
                val sortedRecorded = recordedDays.sorted()
                val index = sortedRecorded.indexOf(currDate)
                val length = consecutiveDayCount(index, sortedRecorded)

                MenstrualFlowWidgetState(
                    currDailyNumber = length,
                    status = Period,
                    nextDate = nextDate
                )
            } else if (predictedDays.contains(currDate)) {
                val sortedPredicted = predictedDays.sorted()
                val index = sortedPredicted.indexOf(currDate)
                val length = consecutiveDayCount(index, sortedPredicted)

                MenstrualFlowWidgetState(
                    currDailyNumber = length,
                    status = PredictedPeriod,
                    nextDate = nextDate
                )
            } else if (fertileDays.contains(currDate)) {
                // A fertile day always reports a fixed count of 6, whatever its place in the run.
                MenstrualFlowWidgetState(
                    currDailyNumber = 6,
                    status = PotentialOvulation,
                    nextDate = nextDate
                )
            } else if (fertileWindow.contains(currDate)) {
                val sortedFertile = fertileWindow.sorted()
                val index = sortedFertile.indexOf(currDate)
                val length = consecutiveDayCount(index, sortedFertile)

                MenstrualFlowWidgetState(
                    currDailyNumber = length,
                    status = FertileWindow,
                    nextDate = nextDate
                )
            } else {
                if (currDate.isBefore(currTime)) {
                    MenstrualFlowWidgetState(
                        currDailyNumber = 0,
                        status = None,
                        nextDate = nextDate
                    )
                } else {
                    // Scans tomorrow up to day 99 ahead, since the limit itself is excluded, and
                    // returns on the first hit. A predicted period day wins over a window day on
                    // the same date. Example: if the first predicted day is 5 days away and no
                    // window day comes sooner, the status is NextPeriodIn with a count of 5.
                    val searchLimit = currDate.plusDays(100)
                    var searchDate = currDate.plusDays(1)

                    while (searchDate.isBefore(searchLimit)) {
                        when {
                            predictedDays.contains(searchDate) -> {
                                val daysUntil = ChronoUnit.DAYS.between(currDate, searchDate).toInt()
                                return@run MenstrualFlowWidgetState(
                                    currDailyNumber = daysUntil,
                                    status = NextPeriodIn,
                                    nextDate = nextDate
                                )
                            }

                            fertileWindow.contains(searchDate) -> {
                                val daysUntil = ChronoUnit.DAYS.between(currDate, searchDate).toInt()
                                return@run MenstrualFlowWidgetState(
                                    currDailyNumber = daysUntil,
                                    status = FertileWindowIn,
                                    nextDate = nextDate
                                )
                            }

                            else -> searchDate = searchDate.plusDays(1)
                        }
                    }

                    // Nothing was found in the scan range, so the status is None but nextDate is
                    // still passed on.
                    MenstrualFlowWidgetState(
                        currDailyNumber = 0,
                        status = None,
                        nextDate = nextDate
                    )
                }
            }
        }

        // The state is published before any drawing, so observers get it even if rendering later
        // throws.
        stateFlow.update { targetState }

        val mediumWidgetView =
            MenstrualFlowMediumWidgetView(localContext).apply {
                render(
                    data,
                    targetState,
                )
            }
        // The medium widget is drawn at 338 by 158 dp and the small one at 158 by 158 dp.
        val bitmap = mediumWidgetView.renderToBitmap(
            localContext.dp(338),
            localContext.dp(158),
            localContext.dpF(20f)
        )
        mediumWidgetBitmap.update { bitmap }

        // The small view is given only the computed state, while the medium view also receives the
        // parsed data.
        val smallWidgetView = MenstrualFlowSmallWidgetView(localContext).apply {
            setup(targetState)
        }

        val bitmap1 = smallWidgetView.renderToBitmap(
            localContext.dp(158),
            localContext.dp(158),
            localContext.dpF(20f)
        )
        smallWidgetBitmap.update { bitmap1 }

        Log.d("MenstrualFlowRecordWidgetStateManager", "✅ 数据${data}")
    }
}
