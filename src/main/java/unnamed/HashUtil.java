/*
 * combine(5L, 1, 31) gives (1 + 5) * 31 = 186, since Long.hashCode(5) is 5. prefixed writes
 * prefix, value and suffix in that order.
 */
package unnamed;

/** Hash and toString building steps of value classes. */
public final class HashUtil {
    /** Adds value's hash to acc, then multiplies by factor. */
    public static int combine(long value, int acc, int factor) {
        return (acc + Long.hashCode(value)) * factor;
    }

    public static StringBuilder prefixed(long value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    private HashUtil() {
    }
}
