/*
 * A quantity tagged with a unit that compares, equals and hashes by its value times the unit's
 * base factor. ZEROS maps every UnitKind to a zero value of that kind.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class UnitValue implements Comparable {
    public static final LinkedHashMap ZEROS;
    public final double value;
    public final UnitKind unit;

    static {
        UnitKind[] kinds = UnitKind.values();
        int capacity;
        // The map's initial capacity is never below 16.
        LinkedHashMap map = new LinkedHashMap<>((capacity = MapUtils.capacityFor(kinds.length)) < 16 ? 16 : capacity);
        for (UnitKind kind : kinds) {
            map.put(kind, new UnitValue(0.0, kind));
        }
        ZEROS = map;
    }

    public UnitValue(double value, UnitKind unit) {
        this.value = value;
        this.unit = unit;
    }

    public final double getBaseValue() {
        return unit.baseFactor() * value;
    }

    @Override
    public final int compareTo(Object o) {
        UnitValue other = (UnitValue) o;
        VS.checkParameterNotNull(other, "other");
        // Values with the same unit compare raw, which avoids rounding from the multiplication.
        // Different units compare base values; for example, 1 with factor 1000 is greater than 500
        // with factor 1.
        return this.unit == other.unit ? Double.compare(value, other.value) : Double.compare(getBaseValue(), other.getBaseValue());
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UnitValue)) {
            return false;
        }
        UnitValue unitValue = (UnitValue) other;
        return this.unit == unitValue.unit ? value == unitValue.value : getBaseValue() == unitValue.getBaseValue();
    }

    @Override
    public final int hashCode() {
        // Hashing by base value keeps equal quantities in different units consistent, so 1 with
        // factor 1000 and 1000 with factor 1 hash alike.
        return Double.hashCode(getBaseValue());
    }

    @Override
    public final String toString() {
        return value + " " + this.unit.title();
    }
}
