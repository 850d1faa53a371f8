/*
 * Holds a singleton and a lazy value created from ServiceFactory(6).
 */
package unnamed;

public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();
    public static final LazyValue DEFAULT_LAZY = LazyUtils.lazyOf(new ServiceFactory(6));
}
