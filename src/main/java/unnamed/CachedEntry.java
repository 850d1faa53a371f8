/*
 * Pooled holder of a start bound, an end bound and a size; obtain reuses an instance from the
 * shared pool when one is available, otherwise allocates a new one.
 */
package unnamed;

public final class CachedEntry {
    public static final ObjectPool POOL = new ObjectPool(20);
    public EntryBound end;
    public int size;
    public EntryBound start;

    public static CachedEntry obtain() {
        CachedEntry cachedEntry = (CachedEntry) POOL.acquire();
        return cachedEntry == null ? new CachedEntry() : cachedEntry;
    }
}
