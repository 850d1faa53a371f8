/*
 * One unsynchronized static shared across callers; null until code assigns it.
 */
package unnamed;

import java.util.GregorianCalendar;

/** Where the next activity fetch round starts. */
public final class GlobalState {
    public static GregorianCalendar timestampActivityFetch;

    private GlobalState() {
    }
}
