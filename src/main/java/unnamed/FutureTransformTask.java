/*
 * Future that waits for an input future and completes with a transformed result. run does nothing
 * once this future is cancelled or its input or function is cleared, adopts the input's own
 * outcome when the input was cancelled, and otherwise reads the finished input, applies the
 * function and stores the result. Results are published by compare-and-set against null, so only
 * the first writer completes the future.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public final class FutureTransformTask extends BaseFuture implements Runnable, ListenableTask {

    public ChainedFuture inputFuture;
    public ValueTransform function;

    @Override
    public final void cleanupPendingState() {
        final BaseFuture inputFuture = this.inputFuture;
        // Cancellation is passed on to the input with the same interrupt flag; both references are
        // cleared whatever the outcome.
        if (inputFuture != null & this.value instanceof CancelledState) {
            final Object value = this.value;
            inputFuture.cancel(value instanceof CancelledState && ((CancelledState) value).mayInterrupt);
        }
        this.inputFuture = null;
        this.function = null;
    }

    @Override
    public final boolean isCancelled() {
        return this.value instanceof CancelledState;
    }

    @Override
    public final String pendingToString() {
        final ChainedFuture inputFuture = this.inputFuture;
        final ValueTransform function = this.function;
        final String j = super.pendingToString();
        String s;
        if (inputFuture != null) {
            final StringBuilder sb = new StringBuilder("inputFuture=[");
            sb.append(inputFuture);
            sb.append("], ");
            s = sb.toString();
        } else {
            s = "";
        }
        // Yields null when neither a function nor base text is available, and the base text is
        // dropped whenever a function is present.
        if (function != null) {
            final StringBuilder sb2 = new StringBuilder(s);
            sb2.append("function=[");
            sb2.append(function);
            sb2.append("]");
            return sb2.toString();
        }
        if (j != null) {
            return HashUtil.concat(s, j);
        }
        return null;
    }

    @Override
    public final void run() {
        final ChainedFuture inputFuture = this.inputFuture;
        final ValueFunction function = this.function;
        // The input is nulled before any work, so a second run sees null and returns at once.
        if (!(this.value instanceof CancelledState | inputFuture == null | function == null)) {
            this.inputFuture = null;
            // A cancelled input is mirrored, not transformed: a done input's value is copied in
            // directly, otherwise a PendingSetter is installed and registered on the input to copy
            // it later.
            if (inputFuture.value instanceof CancelledState) {
                Object value = this.value;
                if (value == null) {
                    if (inputFuture.isDone()) {
                        if (FutureSupport.atomics.compareAndSetValue(this, null, BaseFuture.futureValue(inputFuture))) {
                            BaseFuture.complete(this, false);
                        }
                        return;
                    }
                    final PendingSetter setter = new PendingSetter(this, inputFuture);
                    if (FutureSupport.atomics.compareAndSetValue(this, null, setter)) {
                        try {
                            inputFuture.addListener(setter, ImmediateExecutor.INSTANCE);
                        }
                        catch (Throwable t) {
                            FailureState failure;
                            try {
                                failure = new FailureState(t);
                            }
                            catch (Exception | Error t2) {
                                failure = FailureState.FALLBACK;
                            }
                            FutureSupport.atomics.compareAndSetValue(this, setter, failure);
                        }
                        return;
                    }
                    // The compare-and-set lost to another writer; if that writer cancelled this
                    // future, the input is cancelled too.
                    value = this.value;
                }
                if (value instanceof CancelledState) {
                    inputFuture.cancel(((CancelledState) value).mayInterrupt);
                }
            }
            else {
                Object input;
                try {
                    // keeps the ExecutionException handler below reachable
                    if (false) {
                        throw (ExecutionException) null;
                    }
                    if (!inputFuture.isDone()) {
                        // An unfinished input is reported as a failure through the generic
                        // Exception handler below.
                        throw new IllegalStateException(SdkUtils.lenientFormat("Future was expected to be done: %s", inputFuture));
                    }
                    input = FutureValues.getDone(inputFuture);
                }
                catch (CancellationException ex) {
                    this.cancel(false);
                    return;
                }
                catch (ExecutionException ex2) {
                    this.setFailure(ex2.getCause());
                    return;
                }
                catch (Exception ex3) {
                    this.setFailure(ex3);
                    return;
                }
                catch (Error error) {
                    this.setFailure(error);
                    return;
                }
                Object result;
                try {
                    result = function.apply(input);
                }
                catch (Throwable t) {
                    try {
                        // The interrupt flag is restored before the failure is stored, and the
                        // function is released even if setFailure throws.
                        if (t instanceof InterruptedException) {
                            Thread.currentThread().interrupt();
                        }
                        this.setFailure(t);
                    }
                    finally {
                        this.function = null;
                    }
                    return;
                }
                this.function = null;
                // A null result is stored as NULL_VALUE because null in value means the future is
                // still pending.
                final Object outcome = result == null ? FutureSupport.NULL_VALUE : result;
                if (FutureSupport.atomics.compareAndSetValue(this, null, outcome)) {
                    BaseFuture.complete(this, false);
                }
            }
        }
    }
}
