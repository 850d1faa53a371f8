/*
 * Immutable pair that binds a TypeKey to an arbitrary value, which may be null.
 */
package unnamed;

public final class TypedPair {
    public final TypeKey first;
    public final Object second;

    public TypedPair(TypeKey first, Object second) {
        this.first = first;
        this.second = second;
    }
}
