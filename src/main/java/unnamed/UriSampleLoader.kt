/*
 * Suspending callback that hands the stored Uri to the processor currently held by the host.
 */
package unnamed

import android.net.Uri
import kotlinx.coroutines.CoroutineScope

class UriSampleLoader(
    private val label: UriProcessorHost,
    private val source: Uri
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val sig = label.processor
        sig.process(source)
    }
}
