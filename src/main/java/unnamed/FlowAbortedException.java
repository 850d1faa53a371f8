/*
 * Cancellation signal used to stop a flow once no more elements are needed, carrying a token that
 * identifies where it came from.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class FlowAbortedException extends CancellationException {
    public final transient Object token;

    @Override
    public final Throwable fillInStackTrace() {
        // Stack capture is replaced by an empty trace, so creating this exception does not walk
        // the call stack.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    public FlowAbortedException(CoroutineScopeValue token) {
        super("Flow was aborted, no more elements needed");
        this.token = token;
    }
}
