package unnamed

import io.flutter.plugin.common.MessageCodec

/** The widget-data calls of Dart's DataServiceHostApi that WidgetDataPlugin carries out. */
interface WidgetDataHostApi {
    fun saveWaterQuickAddAmounts(amounts: List<Double>, largeAmounts: List<Double>, settings: List<DrinkWidgetQuickSettingItem>)

    fun syncMealData(record: FlowRecord)

    fun saveSunlightData(json: String)

    companion object {
        /** The codec of every DataServiceHostApi channel. */
        val codec: MessageCodec<Any?> by lazy { AppMessageCodec }
    }
}
