package unnamed

import com.weltatix.otterlife.App
import kotlin.coroutines.coroutineContext

// Flow operator whose behaviour is chosen by [kind].
class FlowAdapter(val kind: Int, val target: Any?, val argument: Any?) : ValueFlow {

    /**
     * Selects kind 3: the app is the target and the shared state is collected.
     */
    constructor(source: SharedState, app: App) : this(3, app, source)

    override suspend fun collect(collector: FlowSink) {
        when (kind) {
            0 -> {
                // Runs the start action on a safe sink, then collects the upstream flow.
                val sink = SafeSink(collector, coroutineContext)
                try {
                    (target as SinkAction).invoke(sink)
                } finally {
                    // The intercepted continuation is released even if the action throws, before
                    // upstream collection starts.
                    sink.releaseIntercepted()
                }
                (argument as ValueFlow).collect(collector)
            }
            1 -> {
                // A fresh flag per collection keeps state from being shared between collectors.
                val flag = FlagRef()
                (target as FlowAdapter).collect(GuardedSink(flag, collector, argument as EmitAction))
            }
            2 -> {
                val upstream = target as FlowAdapter
                val sink = SinkAdapter(1, argument as CatchAction, collector)
                try {
                    upstream.collect(sink)
                } catch (signal: AbortSignal) {
                    // Only an abort raised by this sink ends the collection quietly.
                    if (signal.owner !== sink) {
                        throw signal
                    }
                    // A quiet abort still ends in a cancellation exception if the coroutine was
                    // cancelled.
                    JobChecks.ensureActive(coroutineContext)
                }
            }
            else -> {
                (argument as ValueFlow).collect(SinkAdapter(3, collector, target as App, false))
            }
        }
    }
}
