/*
 * Holds a suspending CoroutineScope lambda that only calls suspendOnce().
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

val suspendOnceTask: suspend CoroutineScope.() -> Unit = {
    suspendOnce()
}
