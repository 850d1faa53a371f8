/*
 * Wraps a caller-supplied EnumMap in one field without copying it.
 */
package unnamed;

import java.util.EnumMap;

public final class TypedEnumMap {

    public final EnumMap entries;

    public TypedEnumMap(EnumMap map) {
        entries = map;
    }
}
