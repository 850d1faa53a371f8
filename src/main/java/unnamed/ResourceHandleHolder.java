/*
 * Holder that wraps a single ResourceHandle.
 */
package unnamed;

public final class ResourceHandleHolder implements Holder {
    public final ResourceHandle delegate;

    public ResourceHandleHolder(ResourceHandle delegate) {
        this.delegate = delegate;
    }
}
