/*
 * Holds one activity sample as eight long readings plus a sleep type, with a flat nine-element
 * list form. toList writes the fields in declaration order with the sleep type's raw value last,
 * and fromList reads the same nine positions, so the two methods must change together. equals,
 * hashCode and toString cover all nine fields.
 */
package unnamed;

import java.util.List;

public final class MiBandActivitySample {
    public final long rawKind;
    public final long rawIntensity;
    public final long steps;
    public final long heartRate;
    public final long sleep;
    public final long deepSleep;
    public final long remSleep;
    public final long timestamp;
    /**
     * Stored in the list as its value field and rebuilt through SleepType.Companion.ofRaw.
     */
    public final SleepType sleepType;

    public MiBandActivitySample(long rawKind, long rawIntensity, long steps, long heartRate, long sleep, long deepSleep, long remSleep, long timestamp, SleepType sleepType) {
        this.rawKind = rawKind;
        this.rawIntensity = rawIntensity;
        this.steps = steps;
        this.heartRate = heartRate;
        this.sleep = sleep;
        this.deepSleep = deepSleep;
        this.remSleep = remSleep;
        this.timestamp = timestamp;
        this.sleepType = sleepType;
    }

    /** Reads the list toList writes; whole numbers may arrive as Integer or Long. */
    public static MiBandActivitySample fromList(List<?> list) {
        // Index 8 is narrowed with intValue before the lookup. A list shorter than nine elements,
        // a null element or a non-Number element throws instead of producing a partial sample.
        return new MiBandActivitySample(((Number) list.get(0)).longValue(), ((Number) list.get(1)).longValue(),
                ((Number) list.get(2)).longValue(), ((Number) list.get(3)).longValue(), ((Number) list.get(4)).longValue(),
                ((Number) list.get(5)).longValue(), ((Number) list.get(6)).longValue(), ((Number) list.get(7)).longValue(),
                SleepType.Companion.ofRaw(((Number) list.get(8)).intValue()));
    }

    public final List toList() {
        // Positions 0 to 7 follow the constructor's parameter order, which fromList relies on.
        return ListFactory.listOf(Long.valueOf(this.rawKind), Long.valueOf(this.rawIntensity), Long.valueOf(this.steps), Long.valueOf(this.heartRate), Long.valueOf(this.sleep), Long.valueOf(this.deepSleep), Long.valueOf(this.remSleep), Long.valueOf(this.timestamp), this.sleepType.value);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MiBandActivitySample)) {
            return false;
        }
        MiBandActivitySample miBandActivitySample = (MiBandActivitySample) obj;
        if (this.rawKind != miBandActivitySample.rawKind) {
            return false;
        }
        if (this.rawIntensity != miBandActivitySample.rawIntensity) {
            return false;
        }
        if (this.steps != miBandActivitySample.steps) {
            return false;
        }
        if (this.heartRate != miBandActivitySample.heartRate) {
            return false;
        }
        if (this.sleep != miBandActivitySample.sleep) {
            return false;
        }
        if (this.deepSleep != miBandActivitySample.deepSleep) {
            return false;
        }
        if (this.remSleep != miBandActivitySample.remSleep) {
            return false;
        }
        if (this.timestamp != miBandActivitySample.timestamp) {
            return false;
        }
        return this.sleepType == miBandActivitySample.sleepType;
    }

    @Override
    public final int hashCode() {
        // Folds the readings in order from rawKind to timestamp, seeded with rawKind's hash times
        // 31, and adds the sleep type's hash last. The result depends only on the fields, so equal
        // samples hash alike.
        return this.sleepType.hashCode() + HashUtil.combine(this.timestamp, HashUtil.combine(this.remSleep, HashUtil.combine(this.deepSleep, HashUtil.combine(this.sleep, HashUtil.combine(this.heartRate, HashUtil.combine(this.steps, HashUtil.combine(this.rawIntensity, Long.hashCode(this.rawKind) * 31, 31), 31), 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // Labels are appended in field order, producing text of the form
        // MiBandActivitySample(rawKind=…, …, sleepType=…).
        StringBuilder prefixed = HashUtil.prefixed(this.rawKind, "MiBandActivitySample(rawKind=", ", rawIntensity=");
        prefixed.append(this.rawIntensity);
        CloseUtils.appendLabeled(prefixed, ", steps=", this.steps, ", heartRate=");
        prefixed.append(this.heartRate);
        CloseUtils.appendLabeled(prefixed, ", sleep=", this.sleep, ", deepSleep=");
        prefixed.append(this.deepSleep);
        CloseUtils.appendLabeled(prefixed, ", remSleep=", this.remSleep, ", timestamp=");
        prefixed.append(this.timestamp).append(", sleepType=").append(this.sleepType).append(")");
        return prefixed.toString();
    }
}
