package unnamed

/** A day's water state in the month grid; the order is the icon order of the large widget. */
enum class WaterDayStatus {
    EMPTY,
    LOW_PROGRESS,
    HIGH_PROGRESS,
    ACHIEVE,
    NOT_UP_TO_TIME,
}
