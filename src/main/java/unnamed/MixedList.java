package unnamed;

import java.util.List;

/**
 * A raw List that also carries the CollectionMarker type.
 */
public interface MixedList extends List, CollectionMarker {
}
