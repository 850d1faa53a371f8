/*
 * Appends label, value and suffix in that order: ("id=", 5, ", ") adds "id=5, ".
 */
package unnamed;

/** toString building step of value classes. */
public final class CloseUtils {
    public static void appendLabeled(StringBuilder builder, String label, long value, String suffix) {
        builder.append(label).append(value).append(suffix);
    }

    private CloseUtils() {
    }
}
