package unnamed

import android.util.Log

/** App's callbacks by kind: 0 logs an error nothing else handled, 12 receives the OPPO watch permission result. */
class AppAction(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> Log.e("App", "Unhandled error", value as Throwable)
            else -> Log.d("OPPOWearEngineManager", "OPPO permission granted: $value")
        }
    }
}
