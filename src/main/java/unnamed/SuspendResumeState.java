/*
 * Continuation state for owner.load: invokeSuspend saves the resumed value, sets the top bit of
 * label and re-enters load with this object.
 */
package unnamed;

public final class SuspendResumeState extends Continuation2 {
    public Object result;
    public int label;
    public final SunlightDataManager owner;

    public SuspendResumeState(SunlightDataManager capturedReceiver, Continuation2 resumeWith) {
        super(resumeWith);
        this.owner = capturedReceiver;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(null, this);
    }
}
