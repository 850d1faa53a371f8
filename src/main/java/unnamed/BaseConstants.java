/*
 * Holds the constant defaultValue, set to 0 at class initialization.
 */
package unnamed;

public abstract class BaseConstants extends BaseType {
    public static final int defaultValue;

    static {
        defaultValue = 0;
    }
}
