/*
 * Each call is one accumulation step. combine(0, 31, null) gives 0, and start joins its five
 * pieces in argument order as the opening of a toString text.
 */
package unnamed;

/** The small steps of the generated hashCode and toString of the app's data classes. */
public final class HashCombiner {
    /** Adds the hash of value (0 for null) and multiplies by factor. */
    public static int combine(int hash, int factor, String value) {
        return (hash + (value == null ? 0 : value.hashCode())) * factor;
    }

    public static StringBuilder start(String first, Object firstValue, String second, Object secondValue, String third) {
        return new StringBuilder().append(first).append(firstValue).append(second).append(secondValue).append(third);
    }

    private HashCombiner() {
    }
}
