/*
 * Presents one slot of a BuilderMap's parallel keys and values arrays as a Map.Entry. The map's
 * modCount is captured at construction. Every read or write through the entry first compares it
 * with the current modCount, so the entry goes stale once the map's modCount changes.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

public final class MapEntryView implements Map.Entry, MappedMarker {

    public final BuilderMap map;
    public final int expectedModCount;
    public final int index;

    public MapEntryView(BuilderMap map, int index) {
        Intrinsics.checkNotNullParameter(map, "map");
        this.map = map;
        this.index = index;
        this.expectedModCount = map.modCount;
    }

    public final void checkForComodification() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException("The backing map has been modified after this entry was obtained.");
        }
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof Map.Entry) && Intrinsics.areEqual(((Map.Entry) other).getKey(), getKey()) && Intrinsics.areEqual(((Map.Entry) other).getValue(), getValue());
    }

    @Override
    public final Object getKey() {
        checkForComodification();
        return this.map.keys[this.index];
    }

    @Override
    public final Object getValue() {
        checkForComodification();
        Object[] objArr = this.map.values;
        // values may still be unallocated because setValue creates it lazily, so a non-null check
        // guards the indexing.
        Intrinsics.checkNotNull(objArr);
        return objArr[this.index];
    }

    @Override
    public final int hashCode() {
        Object key = getKey();
        int iHashCode = 0;
        int iHashCode2 = key != null ? key.hashCode() : 0;
        Object value = getValue();
        if (value != null) {
            iHashCode = value.hashCode();
        }
        // XOR of the key and value hashes, with null counted as 0, as the Map.Entry contract
        // requires. For example, key hash 6 and value hash 3 give 5.
        return iHashCode2 ^ iHashCode;
    }

    @Override
    public final Object setValue(Object newValue) {
        checkForComodification();
        BuilderMap builderMap = this.map;
        // Mutability is checked before the values array is created or written.
        builderMap.checkIsMutable();
        Object[] objArr = builderMap.values;
        if (objArr == null) {
            int length = builderMap.keys.length;
            if (length < 0) {
                throw new IllegalArgumentException("capacity must be non-negative.");
            }
            // Allocated lazily with the keys array's length so every key index has a slot. The
            // first setValue after allocation therefore returns null as the old value.
            objArr = new Object[length];
            builderMap.values = objArr;
        }
        Object value = objArr[this.index];
        objArr[this.index] = newValue;
        return value;
    }

    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
