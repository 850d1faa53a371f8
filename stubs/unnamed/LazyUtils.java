// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import java.util.function.Supplier;

public final class LazyUtils {
    public static LazyValue lazy(Supplier<Object> initializer) {
        return new LazyValue() {
            private Object value;

            @Override
            public synchronized Object getValue() {
                if (value == null) value = initializer.get();
                return value;
            }
        };
    }
}
