/*
 * Process-wide holder of water widget state in three observables: a StateFlow of small-widget
 * data, a StateFlow of large-widget data, and a Compose MutableState mirroring the small data.
 * initialize loads them once and fills WaterDataManager's static context and database.
 * refreshState reloads all three from WaterDataManager. addWater initializes first, writes a
 * record through addWaterRecord and then refreshes, so widgets observing the flows or the snapshot
 * state pick up the new totals.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import com.weltatix.otterlife.app_widget.water.WaterLargeWidgetData;
import com.weltatix.otterlife.app_widget.water.WaterWidgetData;
import com.weltatix.otterlife.unit_settings.UnitExtensionsKt;
import com.weltatix.otterlife.unit_settings.UnitSettings;
import com.weltatix.otterlife.unit_settings.UnitSettingsManager;


import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class WaterWidgetStateManager {
    public static final WaterWidgetStateManager INSTANCE;
    public static final MutableStateFlow<WaterLargeWidgetData> largeStateFlow;
    /**
     * Read-only view over largeStateFlow, so collectors see every value set on the mutable flow.
     * waterStateView plays the same role for waterStateFlow.
     */
    public static final StateFlow<WaterLargeWidgetData> largeStateView;
    public static final MutableState<WaterWidgetData> latestWater;
    /**
     * Set at the end of initialize even when loading failed, so later initialize calls never
     * retry. Only refreshState reloads after that.
     */
    public static boolean initialized;
    public static final MutableStateFlow<WaterWidgetData> waterStateFlow;
    public static final StateFlow<WaterWidgetData> waterStateView;

    static {
        WaterWidgetStateManager waterWidgetStateManager = new WaterWidgetStateManager();
        INSTANCE = waterWidgetStateManager;
        MutableStateFlow<WaterWidgetData> e;
        StateFlow<WaterWidgetData> readOnlyFlow;
        MutableStateFlow<WaterLargeWidgetData> e2;
        StateFlow<WaterLargeWidgetData> readOnlyFlow2;
        // Both flows start as null until initialize or refreshState assigns them, so collectors
        // must handle null.
        e = StateFlowKt.MutableStateFlow(null);
        waterStateFlow = e;
        readOnlyFlow = FlowKt.asStateFlow(e);
        waterStateView = readOnlyFlow;
        e2 = StateFlowKt.MutableStateFlow(null);
        largeStateFlow = e2;
        readOnlyFlow2 = FlowKt.asStateFlow(e2);
        largeStateView = readOnlyFlow2;
        // Under the structural policy, writing a value equal to the current one is not treated as
        // a change.
        latestWater = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    }

    public static void initialize(Context context) {
        if (!initialized) {
            // The application context is stored rather than the given one, so the long-lived
            // static does not hold a shorter-lived context.
            WaterDataManager.appContext = context.getApplicationContext();
            WaterDataManager.flutterDatabase = DataHolder.Companion.getInstance(context.getApplicationContext());
            MutableState<WaterWidgetData> snapshotState = latestWater;
            try {
                // Both reads happen before any setValue, so a failure in either read leaves all
                // three holders untouched until the fallback below.
                WaterWidgetData waterWidgetData = WaterDataManager.getWidgetData();
                WaterLargeWidgetData waterLargeWidgetData = WaterDataManager.getLargeWidgetData();
                MutableStateFlow<WaterWidgetData> mealWidgetStateUpdaterWaterStateFlow = waterStateFlow;
                mealWidgetStateUpdaterWaterStateFlow.setValue(waterWidgetData);
                largeStateFlow.setValue(waterLargeWidgetData);
                snapshotState.setValue(waterWidgetData);
                Log.d("WaterWidgetStateManager", "\ud83d\udcf1 初始数据已加载: " + waterWidgetData);
                Log.d("WaterWidgetStateManager", "\ud83d\udcf1 大组件初始数据已加载: " + waterLargeWidgetData.getCurrentMonth());
            } catch (Exception e) {
                Log.e("WaterWidgetStateManager", "❌ 加载初始数据失败", e);
                // The fallback covers only the small widget. largeStateFlow keeps its previous
                // value, which is null on a first run.
                WaterWidgetData emptyData = new WaterWidgetData();
                waterStateFlow.setValue(emptyData);
                snapshotState.setValue(emptyData);
            }
            initialized = true;
            Log.d("WaterWidgetStateManager", "✅ 状态管理器已初始化");
        }
    }

    public static void addWater(Context context, double amount) {
        try {
            // The wrapped context is passed on to initialize and refreshState.
            Context localeContext = AppLocaleManager.wrapContext(context, INSTANCE);
            initialize(localeContext);

            Context appContext = WaterDataManager.appContext;
            // These statics are filled by initialize or by an earlier refreshState. Once
            // initialized is true, initialize no longer sets them.
            if (appContext == null) {
                throw new IllegalStateException("WaterDataManager未初始化，请先调用initialize(context)");
            }
            DataHolder database = WaterDataManager.flutterDatabase;
            if (database == null) {
                throw new IllegalStateException("FlutterDataBase未初始化");
            }

            UnitSettings unitSettings = UnitSettingsManager.Companion.getInstance(appContext).getUnitSettings();
            // The amount is in the user's unit. The millilitre result is truncated by the int
            // cast, so 250.9 becomes 250, while the raw amount and the settings are passed along
            // unchanged.
            int waterMl = (int) UnitExtensionsKt.convertWaterToMl(unitSettings, amount);
            // runBlocking holds the calling thread until the record is written, so the
            // refreshState that follows reads data that already includes it.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> AddWaterRecordCoroutineKt.addWaterRecord(database, waterMl, amount, unitSettings, continuation));

            refreshState(localeContext);

            Log.d("WaterWidgetStateManager", "\ud83d\udca7 已添加水量并更新状态: " + amount);
        } catch (Exception e) {
            // Every failure, including the checks above, is only logged, and the caller gets no
            // signal.
            Log.e("WaterWidgetStateManager", "❌ 添加水量失败", e);
        }
    }

    public static void refreshState(Context context) {
        try {
            Context localeContext = AppLocaleManager.wrapContext(context, INSTANCE);
            // Re-sets WaterDataManager's statics on every call, whatever initialized says, but
            // never sets initialized itself.
            WaterDataManager.appContext = localeContext.getApplicationContext();
            WaterDataManager.flutterDatabase = DataHolder.Companion.getInstance(localeContext.getApplicationContext());
            WaterWidgetData waterWidgetData = WaterDataManager.getWidgetData();
            WaterLargeWidgetData waterLargeWidgetData = WaterDataManager.getLargeWidgetData();
            MutableStateFlow<WaterWidgetData> mealWidgetStateUpdaterWaterStateFlow = waterStateFlow;
            mealWidgetStateUpdaterWaterStateFlow.setValue(waterWidgetData);
            largeStateFlow.setValue(waterLargeWidgetData);
            latestWater.setValue(waterWidgetData);
            Log.d("WaterWidgetStateManager", "\ud83d\udd04 状态已更新: " + waterWidgetData);
            Log.d("WaterWidgetStateManager", "\ud83d\udd04 大组件状态已更新: " + waterLargeWidgetData.getCurrentMonth());
        } catch (Exception e) {
            // Unlike initialize, a failure here has no fallback, and all three holders keep their
            // previous values.
            Log.e("WaterWidgetStateManager", "❌ 更新状态失败", e);
        }
    }
}
