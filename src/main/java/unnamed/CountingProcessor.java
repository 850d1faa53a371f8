/*
 * A recorded operation whose processing takes argument 0 as a TrackedObject and adds it to the
 * composition state's pending scopes, cast to O70. A different argument type throws
 * ClassCastException.
 */
package unnamed;

public final class CountingProcessor extends RecordedOperation {
    public static final CountingProcessor DEFAULT = new CountingProcessor(0, 1, 1);

    @Override
    public final void process(OperationArgs args, NodeApplier applier, SlotEditor slots, CompositionState compositionState) {
        TrackedObject shape = (TrackedObject) args.getObject(0);
        ((O70) compositionState.pendingScopes).add(shape);
    }

    public CountingProcessor(int i, int i1, int i2) {
        super(i, i1, i2);
    }
}
