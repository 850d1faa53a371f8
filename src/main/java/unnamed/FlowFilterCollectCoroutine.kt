/*
 * Collects one combined flow built from every controller whose matches accepts the spec, and
 * forwards its results to the listener. Each matching checker is wrapped in its own callback flow.
 * The flows are combined and, unless the result is already a state flow, passed through a distinct
 * step. The function then suspends in collect.
 */
package unnamed

import java.util.ArrayList

public suspend fun NoWearableHolder.FlowFilterCollectCoroutine(spec: TaskSpec, listener: StateListener) {
    val matching = ArrayList<ConstraintChecker>()
    for (item in controllers as List<*>) {
        val checker = item as ConstraintChecker
        if (checker.matches(spec)) {
            matching.add(checker)
        }
    }

    // Sized to the number of matching checkers, since each one adds exactly one flow.
    val flows = ArrayList<DataFlow>(CollectionUtils.sizeOrDefault(matching))
    for (checker in matching) {
        flows.add(CallbackFlowSource(ConstraintFlowBlock(checker, null), EmptyContextHolder.instance, -2, OverflowPolicy.SUSPEND))
    }
    val sources = IterableUtils.toList(flows).toTypedArray()

    val combined = CombinedFlow(sources, 2)
    val upstream: DataFlow = combined
    // Only emit changed states unless the source already does so
    val flow: DataFlow = if (upstream !is StateDataFlow) DistinctDataFlow(combined) else upstream
    // Collection suspends this function for as long as the combined flow runs.
    flow.collect(ForwardingCollector(4, listener, spec))
}
