/*
 * Enum whose constants both dispose by doing nothing, giving shared no-op DisposableResource
 * values.
 */
package unnamed;

public enum Disposer implements DisposableResource {
    INSTANCE,
    NEVER;

    @Override
    public final void dispose() {
    }
}
