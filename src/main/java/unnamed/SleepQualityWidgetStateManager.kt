/*
 * Holds the sleep-quality widget's data, rendered bitmap and loading flag in process-wide state
 * flows. initialize performs the first load once. loadInitialData wraps a load in the loading flag
 * and logs exceptions instead of throwing them. loadWidgetData reads a sleep summary through a
 * cached store, converts it, renders a view into a bitmap and publishes it through bitmapUpdater.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.weltatix.otterlife.app_widget.sleep.SleepQualityWidgetData
import com.weltatix.otterlife.app_widget.sleep.view.SleepQualityMediumWidgetView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 睡眠质量小组件状态管理者
 */
object SleepQualityWidgetStateManager {
    private const val TAG = "SleepQualityWidgetStateManager"

    // 内部状态
    private val _stateFlow = MutableStateFlow<SleepQualityWidgetData?>(null)
    /**
     * Latest rendered widget image, exposed read-only through bitmapUpdater.
     */
    private val _bitmapFlow = MutableStateFlow<Bitmap?>(null)
    private val _loadingFlow = MutableStateFlow(false)
    /**
     * Set once the first loadInitialData call returns, even if that call caught an error, so
     * initialize does not retry a failed first load.
     */
    private var isInitialized = false

    // 公开接口
    val bitmapUpdater = _bitmapFlow.asStateFlow()

    /**
     * 初始化状态管理者
     */
    suspend fun initialize(context: Context) {
        if (!isInitialized) {
            loadInitialData(context)
            isInitialized = true
            Log.d("SleepQualityMediumWidget", "✅ 睡眠状态管理器已初始化")
        }
    }

    /**
     * 加载初始数据
     */
    suspend fun loadInitialData(context: Context) {
        _loadingFlow.update { true }
        try {
            loadWidgetData(context)
        } catch (e: Exception) {
            Log.d(TAG, "加载初始数据时发生错误", e)
        } finally {
            // Runs on success and failure alike, so the flag is reset after every load.
            _loadingFlow.update { false }
        }
    }

    /**
     * 加载数据并渲染
     */
    suspend fun loadWidgetData(context: Context) {
        // 确保 context 具有本地化支持
        val localizedContext = AppLocaleManager.wrapContext(context, this)

        // 直接获取睡眠数据
        DataHolder.appContext = DataHolder.appContext ?: localizedContext.applicationContext
        // The created store is kept in DataHolder for later loads. It may be null, in which case
        // summary and data are null as well.
        val store = DataHolder.store ?: SleepDataSource.create(localizedContext.applicationContext)
        DataHolder.store = store
        val summary = store?.let {
            it.sleepSampleRepository.value?.loadSummary()
        }
        // 更新数据
        val data = summary?.let { summary ->
            SleepQualityHelper.sleepQualityFrom(summary)
        }
        // Collectors see null here when no summary could be loaded.
        _stateFlow.update { data }

        // 渲染Bitmap
        val sleepView = SleepQualityMediumWidgetView(localizedContext)
        sleepView.setup(summary?.let { SleepQualityHelper.sleepQualityFrom(it) })
        // The view is rendered at 338 by 158 dp, converted to pixels for the localized context.
        val bitmap = ResourceUtils.renderToBitmap(
            sleepView,
            widthPx = localizedContext.dpToPx(338),
            heightPx = localizedContext.dpToPx(158),
            density = localizedContext.dpToPx(20f),
        )
        _bitmapFlow.update { bitmap }

        Log.d(TAG, "📱 数据已加载: $data")
    }
}
