/*
 * Serves as both a Kotlin function and an RxJava Consumer, so one object can be registered either
 * way. The kind chooses whether a value is logged as an unhandled error or as a permission result.
 */
package unnamed

import android.util.Log
import io.reactivex.rxjava3.functions.Consumer

/** App's callbacks by kind: 0 is RxJava's error handler (logs errors nothing else handled), 12 receives the OPPO watch permission result. */
class AppAction(private val kind: Int) : (Any?) -> Unit, Consumer<Throwable> {
    override fun invoke(value: Any?) {
        when (kind) {
            // Kind 0 assumes the value is a Throwable; any other value fails the cast.
            0 -> Log.e("App", "Unhandled error", value as Throwable)
            else -> Log.d("OPPOWearEngineManager", "OPPO permission granted: $value")
        }
    }

    /**
     * Consumer calls go through invoke, so the kind alone decides which line is logged.
     */
    override fun accept(error: Throwable) = invoke(error)
}
