/*
 * Builds the values shown by the small and large water widgets from the shared database, the saved
 * daily goal and the user's unit settings. Both getters block the calling thread on coroutine
 * loads and convert millilitre amounts into the chosen display unit. They fall back to preset
 * quick-add amounts when the saved list is empty or cannot be parsed. The large getter calls the
 * small one for today's intake, so both static fields must be set before either getter is used.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.weltatix.otterlife.app_widget.water.WaterLargeWidgetData;
import com.weltatix.otterlife.app_widget.water.WaterWidgetData;
import com.weltatix.otterlife.unit_settings.UnitExtensionsKt;
import com.weltatix.otterlife.unit_settings.UnitSettings;
import com.weltatix.otterlife.unit_settings.UnitSettingsManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;

/**
 * 喝水摄入数据管理类
 */
public abstract class WaterDataManager {
    
    /**
     * Both fields are static and shared by every call. Each getter throws IllegalStateException
     * while either field is still null.
     */
    public static DataHolder flutterDatabase;
    public static Context appContext;
    
    /**
     * 获取今日喝水摄入数据
     */
    public static WaterWidgetData getWidgetData() throws InterruptedException {
        if (appContext == null) {
            throw new IllegalStateException("WaterDataManager未初始化，请先调用initialize(context)");
        }
        if (flutterDatabase == null) {
            throw new IllegalStateException("FlutterDataBase未初始化");
        }
        // 获取单位设置单例实例
        UnitSettings unitSettings = UnitSettingsManager.Companion.getInstance(appContext).getUnitSettings();
        
        // 从数据库获取今日摄入数据
        int todayIntakeMl =
                ((Number) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> new WidgetRefresher(flutterDatabase).refresh(continuation))).intValue();
        
        // 获取目标值
        boolean prefsReady = MmkvPrefs.enabled;
        // The goal is stored in millilitres, with 2000 when none is saved. Like today's intake
        // above, which runBlocking loads while holding the calling thread until the database query
        // finishes, it is converted to the display unit below.
        double dailyGoalMl = ((Number) MmkvPrefs.get(2000.0F, "water_goal")).floatValue();
        
        // 使用拓展函数进行单位转换
        double todayIntake = UnitExtensionsKt.convertWaterFromMl(unitSettings, todayIntakeMl);
        double dailyGoal = UnitExtensionsKt.convertWaterFromMl(unitSettings, dailyGoalMl);
        
        // 获取单位显示文本
        String unitText = UnitExtensionsKt.getDisplayWaterUnit(unitSettings);
        
        List<Double> quickAddAmounts;
        
        // 桌面小部件快速添加按钮的默认值
        // 根据单位设置返回不同的默认值
        String waterUnit = unitSettings.getWaterUnit();
        // Only the two fluid-ounce units convert the 200 and 500 ml defaults. Every other unit
        // gets the raw numbers 200 and 500.
        if (Objects.equals(waterUnit, "flOzImperial") || Objects.equals(waterUnit, "flOzUs")) {
            // 盎司单位默认值：200ml、500ml换算后的值
            quickAddAmounts = Arrays.asList(new Double[]{
                    UnitExtensionsKt.convertWaterFromMl(unitSettings, 200.0),
                    UnitExtensionsKt.convertWaterFromMl(unitSettings, 500.0)});
        } else {
            // 其他单位默认值：200, 500
            quickAddAmounts = Arrays.asList(new Double[]{200.0, 500.0});
        }
        try {
            // 尝试获取自定义值
            String quickAddStr = (String) MmkvPrefs.get(
                    "", "water_quick_add_amounts"
            );
            // The saved value is a comma-separated list of millilitre amounts; for example,
            // "250,750" becomes [250.0, 750.0] before conversion. An empty string keeps the
            // defaults.
            if (quickAddStr.length() > 0) {
                List<String> parts = StringsKt.split(quickAddStr, new String[]{","}, false, 0);
                List<Double> amountsMl = new ArrayList<>(parts.size());
                for (String part : parts) {
                    // A bad entry, such as "250,abc" or the trailing comma in "250,", throws here.
                    // Because quickAddAmounts is replaced only after both loops finish, the whole
                    // default list is kept rather than a partial one.
                    amountsMl.add(Double.parseDouble(part));
                }
                List<Double> converted = new ArrayList<>(amountsMl.size());
                for (Double amount : amountsMl) {
                    converted.add(UnitExtensionsKt.convertWaterFromMl(unitSettings, amount.doubleValue()));
                }
                quickAddAmounts = converted;
            }
        } catch (Exception e) {
            // 解析失败时使用上面设置的默认值，无需额外处理
        }
        
        Log.d("WaterDataManager", "获取今日的喝水摄入数据: " + todayIntake + " " + dailyGoal + " " + unitText + " " +
                quickAddAmounts);
        
        return new WaterWidgetData(todayIntake, dailyGoal, unitText, quickAddAmounts);
    }
    
    /**
     * 获取月度喝水摄入数据
     */
    public static WaterLargeWidgetData getLargeWidgetData() throws InterruptedException {
        // Same preconditions as the small widget getter, checked before any loading starts.
        if (appContext == null) {
            throw new IllegalStateException(
                    "WaterDataManager未初始化，请先调用initialize(context)");
        }
        if (flutterDatabase == null) {
            throw new IllegalStateException("FlutterDataBase未初始化");
        }
        // 获取单位设置单例实例
        UnitSettings unitSettings =
                UnitSettingsManager.Companion.getInstance(appContext).getUnitSettings();
        
        boolean prefsReady = MmkvPrefs.enabled;
        // The goal goes to the month loader in millilitres and is converted separately for
        // display.
        double dailyGoalMl = ((Number) MmkvPrefs.get(2000.0F, "water_goal")).floatValue();
        
        // 获取月度喝水摄入数据
        MonthWaterResult monthResult = (MonthWaterResult) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> new MonthWaterDataLoader(flutterDatabase, unitSettings, dailyGoalMl).load(continuation));
        
        // 获取日摄入目标值
        double dailyGoal =
                UnitExtensionsKt.convertWaterFromMl(unitSettings, dailyGoalMl);
        
        // 获取单位显示文本
        String unitText = UnitExtensionsKt.getDisplayWaterUnit(unitSettings);
        
        // 计算进度
        double todayIntake = getWidgetData().getTodayIntake();
        // todayIntake comes from a second full getWidgetData call, which repeats its checks and
        // database query. Both values are in the display unit, and a goal of 0 or less gives
        // progress 0. The constructor call below caps progress at 1.0, so 2500 against a 2000 goal
        // gives 1.25 and then 1.0.
        double progress = dailyGoal > 0 ? todayIntake / dailyGoal : 0.0;
        
        String flow = unitSettings.getWaterUnit();
        // The large widget has three defaults, 200, 300 and 500, converted only for fluid-ounce
        // units.
        List<Double> quickAddAmounts = Objects.equals(flow, "flOzImperial") || Objects.equals(
                flow, "flOzUs") ? Arrays.asList(new Double[]{
                UnitExtensionsKt.convertWaterFromMl(unitSettings, 200.0),
                UnitExtensionsKt.convertWaterFromMl(unitSettings, 300.0),
                UnitExtensionsKt.convertWaterFromMl(unitSettings, 500.0)}
        ) : Arrays.asList(new Double[]{200.0, 300.0, 500.0});
        // 获取快速添加预设值
        try {
            // This reads a separate preference key from the small widget, so each widget keeps its
            // own custom list. Parsing and the fall-back to defaults work as in getWidgetData.
            String quickAddStr = (String) MmkvPrefs.get("", "water_large_quick_add_amounts");
            if (quickAddStr.length() > 0) {
                List<String> parts = StringsKt.split(quickAddStr, new String[]{","}, false, 0);
                List<Double> amountsMl = new ArrayList<>(parts.size());
                for (String part : parts) {
                    amountsMl.add(Double.parseDouble(part));
                }
                List<Double> converted = new ArrayList<>(amountsMl.size());
                for (Double amount : amountsMl) {
                    converted.add(UnitExtensionsKt.convertWaterFromMl(unitSettings, amount.doubleValue()));
                }
                quickAddAmounts = converted;
            }
        } catch (Exception e) {
            // 使用默认值
        }
        
        // 获取当前月份名称
        SimpleDateFormat monthFormat =
                new SimpleDateFormat("MMMM", AppLocaleManager.getAppLocale());
        // The pattern MMMM gives the full month name of the current date in the app's locale, not
        // a month number.
        String currentMonth = monthFormat.format(new Date());
        
        // 转换为显示单位后的月度统计
        double monthlyAverageConverted =
                UnitExtensionsKt.convertWaterFromMl(unitSettings, ((Number) monthResult.average).doubleValue());
        // The monthly average and total arrive in millilitres and are converted here. dayAmounts
        // is passed on exactly as the loader returned it.
        double monthlyTotalConverted =
                UnitExtensionsKt.convertWaterFromMl(unitSettings, ((Number) monthResult.total).doubleValue());
        Log.d("WaterDataManager", "获取月度喝水摄入数据: " + currentMonth + ", 总量: " +
                monthlyTotalConverted + ", 平均: " + monthlyAverageConverted);
        Objects.requireNonNull(currentMonth);
        
        return new WaterLargeWidgetData(currentMonth, todayIntake, dailyGoal, unitText,
                Math.min(progress, 1.0), (List) monthResult.dayAmounts, monthlyTotalConverted,
                monthlyAverageConverted, quickAddAmounts);
    }
}
