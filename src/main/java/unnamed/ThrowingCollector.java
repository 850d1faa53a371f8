/*
 * Collector that ignores every emitted value and instead rethrows the stored throwable, checked or
 * unchecked, without declaring it.
 */
package unnamed;

public final class ThrowingCollector implements CoroutineScopeValue {
    public final Throwable error;

    public ThrowingCollector(Throwable error) {
        this.error = error;
    }

    @Override
    public final Object emit(Object value, SuspendContinuation continuation) {
        try {
            // Throwing and then catching lets sneakyThrow pass checked throwables out of emit; if
            // error is null, the throw raises a NullPointerException instead.
            throw this.error;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
