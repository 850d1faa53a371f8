package unnamed

/** Today's meal record as Dart's DataServiceHostApi.saveMealData sends it (WidgetDataHostApi.codec, tag 0x81). */
data class FlowRecord(
    val consumedCalories: Double,
    val targetCalories: Double,
    val progress: Double,
    val tip: String,
    val status: EatingLevel,
    val protein: Double,
    val carbs: Double,
    val fat: Double,
    val proteinTarget: Double,
    val carbsTarget: Double,
    val fatTarget: Double,
    val isRecorded: Boolean,
    val mealCount: Long,
)

/** Dart's eating level; its order is MealStatus's. */
enum class EatingLevel(val id: Int) {
    UNDEREATING(0),
    BALANCED(1),
    OVEREATING(2),
}

/** One quick-add setting of the water widget as Dart sends it (tag 0x80). */
data class WidgetConfig(
    val id: String,
    val title: String,
    val value: Double,
    val enabled: Boolean,
)

typealias DrinkWidgetQuickSettingItem = WidgetConfig

/** A Hive record Dart passes through this codec; its fields are kept as sent. */
class HiveUser(private val fields: List<Any?>) {
    fun encode(): List<Any?> = fields

    companion object {
        @JvmStatic
        fun decode(list: List<Any?>): HiveUser = HiveUser(list)
    }
}

/** A manual menstrual input as Dart's Hive stores it (tag 0x83); its fields are kept as sent. */
class HiveManualMenstrualInput(private val fields: List<Any?>) {
    fun encode(): List<Any?> = fields

    companion object {
        @JvmStatic
        fun decode(list: List<Any?>): HiveManualMenstrualInput = HiveManualMenstrualInput(list)
    }
}
