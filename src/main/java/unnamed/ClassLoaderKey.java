/*
 * Identifies a ClassLoader by identity without keeping it alive, for use as a hash key.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class ClassLoaderKey {
    public final int hash;
    public final WeakReference loaderRef;

    public ClassLoaderKey(ClassLoader classLoader) {
        super();
        this.loaderRef = new WeakReference(classLoader);
        // The identity hash is taken once, so hashCode stays stable even after the loader has been
        // collected.
        this.hash = System.identityHashCode(((Object)classLoader));
    }

    @Override
    public final boolean equals(Object other) {
        // Compares the current referents by identity, so two keys whose loaders have both been
        // collected compare equal.
        return (other instanceof ClassLoaderKey)
                && (((ClassLoaderKey) other).loaderRef.get() == loaderRef.get());
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        ClassLoader classLoader = (ClassLoader)this.loaderRef.get();
        String text = classLoader != null ? classLoader.toString() : null;
        // A cleared reference, or a loader whose toString returns null, prints as "<null>".
        return text != null ? text : "<null>";
    }
}
