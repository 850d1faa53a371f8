/*
 * Resolver that never resolves: resolve returns null for any context and index.
 */
package unnamed;

public final class NullResolver implements Resolver {
    @Override
    public final TypefaceResult resolve(ResolveContext context, int i) {
        return null;
    }
}
