/*
 * Holds a zero constant, and its static initializer also calls getClassLoader on this class,
 * discarding the result.
 */
package unnamed;

public abstract class ClassLoaderHolder {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        ClassLoaderHolder.class.getClassLoader();
    }
}
