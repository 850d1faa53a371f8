// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import android.util.Log;

/** The SDK's log helper. */
public final class Log2 {
    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
