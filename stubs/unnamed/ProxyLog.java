// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import android.util.Log;

public final class ProxyLog {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
