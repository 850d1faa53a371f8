/*
 * Merges one map's entries into another, copying the target first when it is not mutable; with
 * empty additions the target itself is returned untouched, whatever its mutability.
 */
package unnamed;

import java.util.AbstractMap;

public final class MapMerger {
    public static MergeableMap merge(final Object current, final Object additions) {
        MergeableMap builder = (MergeableMap) current;
        final AbstractMap map = (MergeableMap) additions;
        if (!map.isEmpty()) {
            if (!builder.mutable) {
                builder = builder.copy();
            }
            builder.checkMutable();
            if (!map.isEmpty()) {
                builder.putAll(map);
            }
        }
        return builder;
    }
}
