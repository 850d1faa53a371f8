/*
 * Marker interface joining java.util.List with Kotlin's KMappedMarker, with no members of its own.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface MixedList extends List, KMappedMarker {
}
