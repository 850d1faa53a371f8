/*
 * Resumption state for owner.run: invokeSuspend stores the resumed value in result, sets the top
 * bit of label and reenters run with this continuation, returning what run returns.
 */
package unnamed;

public final class SuspendResumeContinuation extends BaseContinuation {
    public int label;
    public Object result;
    public final SuspendingTask owner;

    public SuspendResumeContinuation(SuspendingTask owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // flag the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.owner.run(null, this);
    }
}
