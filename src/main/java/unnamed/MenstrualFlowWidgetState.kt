/*
 * Plain value types for the menstrual-flow widgets: a status enum, the day count paired with its
 * status and next date, and the date lists the cycle circle draws. nextDate and potentialOvulation
 * are nullable, so readers must handle their absence.
 */
package unnamed

import java.time.LocalDate

/**
 * Which phase today is in, in the order the widget views switch on by ordinal.
 */
enum class MenstrualFlowStatus {
    /**
     * Ordinals run from 0 here to 6 at PotentialOvulation. Inserting or moving a constant shifts
     * every ordinal after it and changes which view shows.
     */
    NextPeriodIn,
    PredictedPeriod,
    Period,
    FertileWindowIn,
    FertileWindow,
    /**
     * None has ordinal 5 and is not the last constant, since PotentialOvulation follows it.
     */
    None,
    PotentialOvulation,
}

/**
 * The menstrual-flow widgets' state: the day number for the status (day N of a phase, or days until
 * the next one) and the next predicted period day.
 */
data class MenstrualFlowWidgetState(
    val currDailyNumber: Int,
    val status: MenstrualFlowStatus,
    val nextDate: LocalDate?,
)

/**
 * What the medium widget's cycle circle draws: the days around the ring (one dot each), the
 * predicted period, the recorded days, the fertile window and the potential ovulation day.
 */
data class MenstrualFlowDisplay(
    val recentRecordDay: List<LocalDate>,
    val predictPeriod: List<LocalDate>,
    val recordedDays: List<LocalDate>,
    val fertileWindow: List<LocalDate>,
    val potentialOvulation: LocalDate?,
)
