/*
 * A success is ignored; a failure is logged as a warning that names kind and then dropped.
 */
package unnamed

import android.util.Log

/** The callback for a result nobody waits on: a failure is only logged. */
class LambdaCallback(val kind: Int) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        result.exceptionOrNull()?.let { Log.w("LambdaCallback", "call $kind failed", it) }
    }
}
