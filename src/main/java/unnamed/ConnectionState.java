/*
 * Per-connection bookkeeping: a TaskTracker, an insertion-ordered map and set, and a volatile
 * closed flag.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class ConnectionState {
    public final TaskTracker tracker = new TaskTracker();
    public final LinkedHashMap entries = new LinkedHashMap();
    public final LinkedHashSet keys = new LinkedHashSet();
    public volatile boolean closed;

    /**
     * Does nothing for null. Any exception from closing is rethrown wrapped in RuntimeException.
     */
    public static void closeResource(AutoCloseable r) {
        if (r != null) {
            try {
                CloseUtils.close(r);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
