/*
 * Holds a nullable selected date. Its static block computes UTC start-of-day millis for MonthInfo
 * (1900, 0) and (2100, 11) without storing either result in a field.
 */
package unnamed;

import java.util.Calendar;

public final class MonthBounds {
    public static final int DEFAULT_MODE;
    public Long selection;

    static {
        DEFAULT_MODE = 0;
        long startMillis = MonthInfo.create(1900, 0).timeInMillis;
        Calendar startCalendar = UtcDateUtils.getUtcCalendarOf(null);
        startCalendar.setTimeInMillis(startMillis);
        UtcDateUtils.startOfDay(startCalendar).getTimeInMillis();
        long endMillis = MonthInfo.create(2100, 11).timeInMillis;
        Calendar endCalendar = UtcDateUtils.getUtcCalendarOf(null);
        endCalendar.setTimeInMillis(endMillis);
        UtcDateUtils.startOfDay(endCalendar).getTimeInMillis();
    }
}
