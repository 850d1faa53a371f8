/*
 * Holds one time span with separate start and end zone offsets plus metadata, and rejects spans
 * that are empty, reversed or longer than MAX_PERIOD when constructed. The accessors b, e, g and f
 * expose the start, end, start offset and end offset for the TS interface, and equals and hashCode
 * use all five fields.
 */
package unnamed;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Objects;

/**
 * A menstrual period between a start and an end time, at most 31 days long.
 */
public final class MenstruationPeriodRecord implements TS {
    public final Instant startTime;
    public final ZoneOffset startZoneOffset;
    public final Instant endTime;
    public final ZoneOffset endZoneOffset;
    public final m60 metadata;

    /**
     * Compared against the exact Duration between the two instants, so a span of exactly 31 days
     * is accepted and one second more is rejected.
     */
    public static final java.time.Duration MAX_PERIOD = java.time.Duration.ofDays(31L);

    public MenstruationPeriodRecord(Instant startTime, ZoneOffset startZoneOffset,
                                    Instant endTime, ZoneOffset endZoneOffset, m60 metadata) {
        this.startTime = startTime;
        this.startZoneOffset = startZoneOffset;
        this.endTime = endTime;
        this.endZoneOffset = endZoneOffset;
        this.metadata = metadata;
        // Equal start and end instants fail here too, so every record covers a positive span; the
        // zone offsets play no part in either check.
        if (!startTime.isBefore(endTime)) {
            throw new IllegalArgumentException("startTime must be before endTime.");
        }

        final java.time.Duration duration = java.time.Duration.between(startTime, endTime);
        if (duration.compareTo(MAX_PERIOD) > 0) {
            throw new IllegalArgumentException("Period must not exceed 31 days");
        }
    }

    @Override
    public final Instant b() {
        return this.startTime;
    }

    @Override
    public final Instant e() {
        return this.endTime;
    }

    @Override
    public final ZoneOffset g() {
        return startZoneOffset;
    }

    @Override
    public final ZoneOffset f() {
        return endZoneOffset;
    }

    @Override
    public final m60 getMetadata() {
        return metadata;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MenstruationPeriodRecord)) return false;

        MenstruationPeriodRecord that = (MenstruationPeriodRecord) o;

        if (!startTime.equals(that.startTime)) return false;
        // Offsets are compared with Objects.equals and hashed as 0 when null, so two records with
        // null offsets still match and hash alike; instants and metadata are dereferenced
        // directly.
        if (!Objects.equals(startZoneOffset, that.startZoneOffset)) return false;
        if (!endTime.equals(that.endTime)) return false;
        if (!Objects.equals(endZoneOffset, that.endZoneOffset)) return false;
        return metadata.equals(that.metadata);
    }

    @Override
    public final int hashCode() {
        int result = startTime.hashCode();
        result = 31 * result + (startZoneOffset != null ? startZoneOffset.hashCode() : 0);
        result = 31 * result + endTime.hashCode();
        result = 31 * result + (endZoneOffset != null ? endZoneOffset.hashCode() : 0);
        result = 31 * result + metadata.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "MenstruationPeriodRecord(" +
                "startTime=" + startTime +
                ", startZoneOffset=" + startZoneOffset + ", " +
                "endTime=" + endTime +
                ", endZoneOffset=" + endZoneOffset +
                ", metadata=" + metadata +
                ')';
    }
}
