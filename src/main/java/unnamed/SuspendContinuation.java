/*
 * Continuation for a suspending refreshWidgetsSafely call on the menstrual-flow widget state
 * manager: when resumed it stores the result, sets the top bit of label and calls that method
 * again, passing itself, so the call carries on.
 */
package unnamed;

public final class SuspendContinuation extends Zo {
    public Object result;
    public int label;
    public final MenstrualFlowRecordWidgetStateManager manager;

    public SuspendContinuation(MenstrualFlowRecordWidgetStateManager flowRecordWidgetStateManager, Zo completion) {
        super(completion);
        this.manager = flowRecordWidgetStateManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.manager.refreshWidgetsSafely(null, this);
    }
}
