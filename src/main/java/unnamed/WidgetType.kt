package unnamed

/** The home-screen widgets Dart can ask to pin, with the Int code Dart sends for each. */
enum class WidgetType(val code: Int) {
    MenstrualFlowRecordMedium(0),
    MenstrualFlowRecordSmall(1),
    SleepQualityMedium(2),
    WaterMedium(3),
    WaterLarge(4),
    MealMedium(5),
    MealSmall(6),
    StreakSmall(7),
    SunlightSmall(8),
}
