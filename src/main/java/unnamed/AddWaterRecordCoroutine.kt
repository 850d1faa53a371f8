/*
 * Records one drink: it reads today's total on the IO dispatcher, inserts the new amount, then
 * logs the totals before and after. It returns the Int that Log.d returns.
 */
package unnamed

import android.util.Log

import com.weltatix.otterlife.unit_settings.UnitSettings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 添加喝水记录
 * @param amount 喝水数量(ml)
 * @param waterAmount 原始数量
 * @param unit 单位设置
 */
suspend fun DataHolder.addWaterRecord(
    amount: Int,
    waterAmount: Double,
    unit: UnitSettings,
): Int {
    // 获取添加前的总量
    val totalRepository = waterRepository()
    val currentTotal = withContext(Dispatchers.IO) { totalRepository.queryTodayTotal() }

    // 写入本次喝水量
    val insertRepository = waterRepository()
    withContext(Dispatchers.IO) { insertRepository.insertWater(amount) }

    // The new total is computed locally, not queried again. For example, 1200 ml before plus 250
    // gives 1450.
    val newTotal = currentTotal + amount
    val waterUnit = unit.waterUnit
    return Log.d(
        "WaterDataManager",
        "添加喝水: $waterAmount $waterUnit = $amount ml，添加前: $currentTotal ml，添加后: $newTotal ml",
    )
}
