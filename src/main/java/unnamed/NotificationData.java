/*
 * Value holder for a notification's title and body text, optional year-to-seconds parts,
 * identifier, repeat flag and weekday. equals compares all eleven fields, and hashCode and
 * toString cover them in the same order.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationData {
    public final String title;
    public final String body;
    /**
     * The boxed Long and Boolean fields may be null, and equals and hashCode treat null as a value
     * of its own.
     */
    public final Long year;
    public final Long month;
    public final Long day;
    public final Long hour;
    public final Long minute;
    public final Long seconds;
    public final String identifier;
    public final Boolean needRepeat;
    public final Long weekday;

    /**
     * Assigns every argument unchanged with no range checks, so month, hour or weekday values are
     * stored exactly as given.
     */
    public NotificationData(String title, String body, Long year, Long month, Long day, Long hour, Long minute, Long seconds, String identifier, Boolean needRepeat, Long weekday) {
        this.title = title;
        this.body = body;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.seconds = seconds;
        this.identifier = identifier;
        this.needRepeat = needRepeat;
        this.weekday = weekday;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NotificationData)) {
            return false;
        }
        NotificationData notificationData = (NotificationData) obj;
        // Intrinsics.areEqual accepts null on either side, so two null fields count as equal and
        // null never matches a non-null value.
        if (!Intrinsics.areEqual(this.title, notificationData.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.body, notificationData.body)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.year, notificationData.year)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.month, notificationData.month)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.day, notificationData.day)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.hour, notificationData.hour)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.minute, notificationData.minute)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.seconds, notificationData.seconds)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.identifier, notificationData.identifier)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.needRepeat, notificationData.needRepeat)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.weekday, notificationData.weekday)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // title must be non-null here, because its hashCode is called directly.
        int combine = HashCombiner.combine(this.title.hashCode() * 31, 31, this.body);
        Long year = this.year;
        // Each nullable field adds 0 when null, and then the running total is multiplied by 31, so
        // a field's position changes its weight. For example, a year of 5 adds 5 (Long.hashCode of
        // 5) before the next multiply.
        combine = (combine + (year == null ? 0 : year.hashCode())) * 31;
        Long month = this.month;
        combine = (combine + (month == null ? 0 : month.hashCode())) * 31;
        Long day = this.day;
        combine = (combine + (day == null ? 0 : day.hashCode())) * 31;
        Long hour = this.hour;
        combine = (combine + (hour == null ? 0 : hour.hashCode())) * 31;
        Long minute = this.minute;
        combine = (combine + (minute == null ? 0 : minute.hashCode())) * 31;
        Long seconds = this.seconds;
        int combine2 = HashCombiner.combine((combine + (seconds == null ? 0 : seconds.hashCode())) * 31, 31, this.identifier);
        Boolean needRepeat = this.needRepeat;
        combine2 = (combine2 + (needRepeat == null ? 0 : needRepeat.hashCode())) * 31;
        Long weekday = this.weekday;
        // The last field is added without a final multiply.
        return combine2 + (weekday != null ? weekday.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Null fields print as null, because StringBuilder.append writes that for a null
        // reference.
        StringBuilder start = HashCombiner.start("NotificationData(title=", this.title, ", body=", this.body, ", year=");
        start.append(this.year);
        start.append(", month=");
        start.append(this.month);
        start.append(", day=");
        start.append(this.day);
        start.append(", hour=");
        start.append(this.hour);
        start.append(", minute=");
        start.append(this.minute);
        start.append(", seconds=");
        start.append(this.seconds);
        start.append(", identifier=");
        start.append(this.identifier);
        start.append(", needRepeat=");
        start.append(this.needRepeat);
        start.append(", weekday=");
        start.append(this.weekday);
        start.append(")");
        return start.toString();
    }
}
