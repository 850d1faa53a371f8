/*
 * A Clock that also provides the current instant and its zone offset.
 */
package unnamed;

import java.time.Instant;
import java.time.ZoneOffset;

public interface TimeSource extends Clock {
    Instant instant();

    ZoneOffset zoneOffset();
}
