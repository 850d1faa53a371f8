/*
 * Value type holding a minimum and a maximum PowerLevel, with equals, hashCode and toString all
 * built from both fields.
 */
package unnamed;

public final class PowerTarget extends Target {
    public final PowerLevel minPower;
    public final PowerLevel maxPower;

    public PowerTarget(PowerLevel minPower, PowerLevel maxPower) {
        this.minPower = minPower;
        this.maxPower = maxPower;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PowerTarget)) {
            return false;
        } else {
            PowerTarget that = (PowerTarget)other;
            if (!Intrinsics.areEqual(this.minPower, that.minPower)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.maxPower, that.maxPower);
            }
        }
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes as the min hash times 31 plus the max hash, so objects equal
        // under equals hash alike.
        int result = this.minPower.hashCode();
        return result * 31 + this.maxPower.hashCode();
    }

    @Override
    public final String toString() {
        return "PowerTarget(minPower=" + this.minPower + ", maxPower=" + this.maxPower + ")";
    }
}
