/*
 * Immutable exercise target that gives a heart-rate range as two doubles, with equality, hashing
 * and a text form built from both bounds.
 */
package unnamed;

public final class HeartRateTarget extends ExerciseTarget {
    public final double minHeartRate;
    public final double maxHeartRate;

    public HeartRateTarget(double minHeartRate, double maxHeartRate) {
        this.minHeartRate = minHeartRate;
        this.maxHeartRate = maxHeartRate;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof HeartRateTarget)) {
                return false;
            } else {
                HeartRateTarget target = (HeartRateTarget) other;
                // Bounds are compared with double ==, so a NaN bound makes a target unequal to a
                // separate copy of itself; only the same instance still matches, through this !=
                // other.
                if (this.minHeartRate != target.minHeartRate) {
                    return false;
                } else {
                    return this.maxHeartRate == target.maxHeartRate;
                }
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(this.minHeartRate);
        // Mixes the two bound hashes with multiplier 31: bound hashes a and b give 31*a + b, so
        // swapping min and max usually changes the result.
        result = result * 31 + Double.hashCode(this.maxHeartRate);
        return result;
    }

    @Override
    public String toString() {
        return "HeartRateTarget(minHeartRate=" + this.minHeartRate + ", maxHeartRate=" + this.maxHeartRate + ")";
    }
}
