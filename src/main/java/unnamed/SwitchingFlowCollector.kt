/*
 * Adapts values of unknown type for a downstream collector, with the rule chosen by mode. Mode 0
 * casts each value to RemoteViews and forwards it. Mode 1 forwards a StoreValue's b, throws a
 * StoreFailure's b, and raises an error for loading or initial values. Any other mode drops nulls.
 */
package unnamed

import android.widget.RemoteViews
import kotlinx.coroutines.flow.FlowCollector

internal class SwitchingFlowCollector(
    private val delegate: FlowCollector<Any?>,
    private val mode: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                delegate.emit(value as RemoteViews)
            }

            1 -> {
                when (value) {
                    is StoreValue -> delegate.emit(value.b)
                    is StoreFailure -> throw value.b
                    is StoreLoading, is StoreInitial -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                }
            }

            else -> {
                value?.let { delegate.emit(it) }
            }
        }
    }
}
