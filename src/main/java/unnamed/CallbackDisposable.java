/*
 * An observer that is also its own disposable handle, keeping the upstream handle in its atomic
 * reference. It treats both DISPOSED and a terminal event as the same state. The first onError or
 * onComplete sets DISPOSED, so later events are dropped and later errors go to PayLogger. Failures
 * inside the callbacks go through throwIfFatal first and are then reported or turned into an
 * error.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class CallbackDisposable extends AtomicReference<DisposableResource> implements EventObserver, DisposableResource {
    private static final long serialVersionUID = -7251123623727029452L;

    public final ValueConsumer nextAction = ViewFinder.emptyConsumer;
    public final FlowLevelCompanion errorAction = ViewFinder.errorConsumer;
    public final CompletionAction completeAction = ViewFinder.emptyAction;
    public final ValueConsumer subscribeAction = nextAction;

    public boolean isDisposed() {
        return get() == DisposableState.DISPOSED;
    }

    @Override
    public void dispose() {
        DisposableState.dispose(this);
    }

    @Override
    public void onSubscribe(DisposableResource d) {
        // setOnce decides whether this handle is stored, and the callback runs only then.
        if (DisposableState.setOnce(this, d)) {
            try {
                subscribeAction.getClass();
            } catch (Throwable ex) {
                AliPayUtils.throwIfFatal(ex);
                // The upstream is disposed before onError so no more events arrive while the error
                // is handled.
                d.dispose();
                onError(ex);
            }
        }
    }

    @Override
    public void onNext(Object t) {
        if (!isDisposed()) {
            try {
                nextAction.getClass();
            } catch (Throwable e) {
                AliPayUtils.throwIfFatal(e);
                get().dispose();
                onError(e);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!isDisposed()) {
            // The state becomes DISPOSED before errorAction runs, so an error raised from inside
            // it sees isDisposed() and is reported rather than delivered again.
            lazySet(DisposableState.DISPOSED);
            try {
                errorAction.accept(e);
            } catch (Throwable e2) {
                AliPayUtils.throwIfFatal(e2);
                // Both the original error and the handler's own failure are reported together as
                // one CompositeFailure.
                PayLogger.reportError(new CompositeFailure(e, e2));
            }
        } else {
            PayLogger.reportError(e);
        }
    }

    @Override
    public void onComplete() {
        if (!isDisposed()) {
            // The state becomes DISPOSED before completeAction runs, so a second onComplete or a
            // later onError is not delivered.
            lazySet(DisposableState.DISPOSED);
            try {
                completeAction.getClass();
            } catch (Throwable t) {
                AliPayUtils.throwIfFatal(t);
                PayLogger.reportError(t);
            }
        }
    }
}
