package unnamed;

import android.content.Context;
import android.util.Log;

import com.weltatix.otterlife.app_widget.water.WaterLargeWidgetData;
import com.weltatix.otterlife.app_widget.water.WaterWidgetData;
import com.weltatix.otterlife.unit_settings.UnitExtensionsKt;
import com.weltatix.otterlife.unit_settings.UnitSettings;
import com.weltatix.otterlife.unit_settings.UnitSettingsManager;

/**
 * Singleton state for the water widgets. It holds one flow for the small widget, one for the large
 * widget, and a snapshot of the latest small-widget data.
 */
public final class WaterWidgetStateManager {
    public static final WaterWidgetStateManager INSTANCE;
    public static final MealWidgetStateUpdater largeStateFlow;
    public static final ReadOnlyFlow largeStateView;
    public static final SnapshotState latestWater;
    public static boolean initialized;
    public static final MealWidgetStateUpdater waterStateFlow;
    public static final ReadOnlyFlow waterStateView;

    static {
        // Both flows start at null and are exposed only through ReadOnlyFlow wrappers. Observers
        // therefore see null until initialize or refreshState loads data.
        WaterWidgetStateManager waterWidgetStateManager = new WaterWidgetStateManager();
        INSTANCE = waterWidgetStateManager;
        MealWidgetStateUpdater e;
        ReadOnlyFlow readOnlyFlow;
        MealWidgetStateUpdater e2;
        ReadOnlyFlow readOnlyFlow2;
        e = KotlinHelpers.mutableStateFlow(null);
        waterStateFlow = e;
        readOnlyFlow = new ReadOnlyFlow(e);
        waterStateView = readOnlyFlow;
        e2 = KotlinHelpers.mutableStateFlow(null);
        largeStateFlow = e2;
        readOnlyFlow2 = new ReadOnlyFlow(e2);
        largeStateView = readOnlyFlow2;
        latestWater = StateFactory.mutableState(null);
    }

    /**
     * Loads only on the first call; later calls return immediately. It keeps the application
     * context, so the static store never holds an Activity.
     */
    public static void initialize(Context context) {
        KotlinHelpers.checkNotNullParameter(context, "context");
        if (!initialized) {
            MealDataStore.appContext = context.getApplicationContext();
            MealDataStore.database = DataHolder.Companion.getInstance(context.getApplicationContext());
            SnapshotState snapshotState = latestWater;
            try {
                WaterWidgetData waterWidgetData = MealDataStore.getWidgetData();
                WaterLargeWidgetData waterLargeWidgetData = MealDataStore.getLargeWidgetData();
                MealWidgetStateUpdater mealWidgetStateUpdaterWaterStateFlow = waterStateFlow;
                mealWidgetStateUpdaterWaterStateFlow.updateState(null, waterWidgetData);
                largeStateFlow.updateState(null, waterLargeWidgetData);
                snapshotState.setValue(waterWidgetData);
                Log.d("WaterWidgetStateManager", "\ud83d\udcf1 初始数据已加载: " + waterWidgetData);
                Log.d("WaterWidgetStateManager", "\ud83d\udcf1 大组件初始数据已加载: " + waterLargeWidgetData.getCurrentMonth());
            } catch (Exception e) {
                Log.e("WaterWidgetStateManager", "❌ 加载初始数据失败", e);
                WaterWidgetData emptyData = new WaterWidgetData(0.0d, 0.0d, null, null, 15, null);
                waterStateFlow.updateState(null, emptyData);
                snapshotState.setValue(emptyData);
            }
            // Set even after a failed load, so initialize never retries. Call refreshState to
            // reload.
            initialized = true;
            Log.d("WaterWidgetStateManager", "✅ 状态管理器已初始化");
        }
    }

    /**
     * The amount is in the user's unit and is converted to millilitres, then truncated by the int
     * cast; 250.7 ml becomes 250. All failures are logged and swallowed, so the caller gets no
     * error signal.
     */
    public final void addWater(Context context, double amount) {
        KotlinHelpers.checkNotNullParameter(context, "context");
        try {
            Context localeContext = AppLocaleManager.wrapContext(context, this);
            // Only the application context of the wrapped context is kept by the store.
            initialize(localeContext);

            Context appContext = MealDataStore.appContext;
            if (appContext == null) {
                throw new IllegalStateException("WaterDataManager未初始化，请先调用initialize(context)");
            }
            DataHolder database = MealDataStore.database;
            if (database == null) {
                throw new IllegalStateException("FlutterDataBase未初始化");
            }

            UnitSettings unitSettings = UnitSettingsManager.Companion.getInstance(appContext).getUnitSettings();
            int waterMl = (int) UnitExtensionsKt.convertWaterToMl(unitSettings, amount);
            // Blocks the calling thread until the record is written, so the refresh below reads
            // the new row.
            PlatformUtils.runBlocking(new AddWaterRecordCoroutine(database, waterMl, amount, unitSettings, null));

            refreshState(localeContext);

            Log.d("WaterWidgetStateManager", "\ud83d\udca7 已添加水量并更新状态: " + amount);
        } catch (Exception e) {
            Log.e("WaterWidgetStateManager", "❌ 添加水量失败", e);
        }
    }

    /**
     * Unlike initialize, this always rebinds the store's context and database and reloads both
     * widgets. On failure the previous state is left in place.
     */
    public final void refreshState(Context context) {
        try {
            Context localeContext = AppLocaleManager.wrapContext(context, this);
            MealDataStore.appContext = localeContext.getApplicationContext();
            MealDataStore.database = DataHolder.Companion.getInstance(localeContext.getApplicationContext());
            WaterWidgetData waterWidgetData = MealDataStore.getWidgetData();
            WaterLargeWidgetData waterLargeWidgetData = MealDataStore.getLargeWidgetData();
            MealWidgetStateUpdater mealWidgetStateUpdaterWaterStateFlow = waterStateFlow;
            mealWidgetStateUpdaterWaterStateFlow.updateState(null, waterWidgetData);
            largeStateFlow.updateState(null, waterLargeWidgetData);
            latestWater.setValue(waterWidgetData);
            Log.d("WaterWidgetStateManager", "\ud83d\udd04 状态已更新: " + waterWidgetData);
            Log.d("WaterWidgetStateManager", "\ud83d\udd04 大组件状态已更新: " + waterLargeWidgetData.getCurrentMonth());
        } catch (Exception e) {
            Log.e("WaterWidgetStateManager", "❌ 更新状态失败", e);
        }
    }
}
