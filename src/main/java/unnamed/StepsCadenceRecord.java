/*
 * Value record with final fields holding start and end instants, zone offsets that may be null, a
 * list of samples and metadata. The constructor rejects an interval whose start is later than its
 * end. equals, hashCode and toString all cover the same six fields in the same order.
 */
package unnamed;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.List;

public final class StepsCadenceRecord implements TimeIntervalRecord {
    public final Instant endTime;
    public final ZoneOffset endZoneOffset;
    public final RecordMetadata metadata;
    /**
     * Stored as the reference passed in, without copying.
     */
    public final List samples;
    public final Instant startTime;
    public final ZoneOffset startZoneOffset;

    public StepsCadenceRecord(Instant startTime, ZoneOffset startZoneOffset, Instant endTime, ZoneOffset endZoneOffset, List samples, RecordMetadata metadata) {
        this.startTime = startTime;
        this.startZoneOffset = startZoneOffset;
        this.endTime = endTime;
        this.endZoneOffset = endZoneOffset;
        this.samples = samples;
        this.metadata = metadata;
        // The check is strict, so equal start and end pass, while a start of 10:00:01 with an end
        // of 10:00:00 throws. It runs after the fields are set and reads them through the getters.
        if (getStartTime().isAfter(getEndTime())) {
            throw new IllegalArgumentException("startTime must not be after endTime.");
        }
    }

    @Override
    public Instant getStartTime() {
        return this.startTime;
    }

    @Override
    public List getSamples() {
        return this.samples;
    }

    @Override
    public Instant getEndTime() {
        return this.endTime;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StepsCadenceRecord)) {
            return false;
        }
        StepsCadenceRecord stepsCadenceRecord = (StepsCadenceRecord) other;
        // Every field takes part, so two records differing only in metadata are not equal.
        if (!Intrinsics2.areEqual(getStartTime(), stepsCadenceRecord.getStartTime()) || !Intrinsics2.areEqual(getStartZoneOffset(), stepsCadenceRecord.getStartZoneOffset()) || !Intrinsics2.areEqual(getEndTime(), stepsCadenceRecord.getEndTime()) || !Intrinsics2.areEqual(getEndZoneOffset(), stepsCadenceRecord.getEndZoneOffset()) || !Intrinsics2.areEqual(getSamples(), stepsCadenceRecord.getSamples()) || !Intrinsics2.areEqual(getMetadata(), stepsCadenceRecord.getMetadata())) {
            return false;
        }
        return true;
    }

    @Override
    public ZoneOffset getEndZoneOffset() {
        return this.endZoneOffset;
    }

    @Override
    public ZoneOffset getStartZoneOffset() {
        return this.startZoneOffset;
    }

    @Override
    public RecordMetadata getMetadata() {
        return this.metadata;
    }

    public int hashCode() {
        int hashCode = getStartTime().hashCode();
        // Combines the fields with multiplier 31. Only the two zone offsets are null-checked and
        // contribute 0, so a null start, end, samples list or metadata makes this throw
        // NullPointerException.
        return (((((((((hashCode * 31) + (getStartZoneOffset() == null ? 0 : getStartZoneOffset().hashCode())) * 31) + getEndTime().hashCode()) * 31) + (getEndZoneOffset() != null ? getEndZoneOffset().hashCode() : 0)) * 31) + getSamples().hashCode()) * 31) + getMetadata().hashCode();
    }

    public String toString() {
        return "StepsCadenceRecord(startTime=" + getStartTime() + ", startZoneOffset=" + getStartZoneOffset() + ", endTime=" + getEndTime() + ", endZoneOffset=" + getEndZoneOffset() + ", samples=" + getSamples() + ", metadata=" + getMetadata() + ')';
    }
}
