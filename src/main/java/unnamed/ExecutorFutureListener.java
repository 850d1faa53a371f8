/*
 * Task-completion listener that posts follow-up work to its executor, with kind fixed by which
 * constructor was used. The ErrorCallback form (kind 0) posts a TaskDispatchRunnable unless the
 * task finished without an exception. The PermissionCheckCallback form (kind 1) posts a
 * SwitchRunnable of kind 25 only when it did, and that runnable delivers the result through the
 * listener while holding this object's lock.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorFutureListener implements TaskCompleteListener {
    public final int kind;
    /**
     * Per-listener monitor; SwitchRunnable.deliverSuccess holds it while calling the listener, so
     * deliveries through one listener do not overlap.
     */
    public final Object lock;
    public final Object listener;
    public final Executor executor;

    public ExecutorFutureListener(ListenerExecutor executor, ErrorCallback listener) {
        this.kind = 0;
        this.lock = new Object();
        this.listener = listener;
        this.executor = executor;
    }

    public ExecutorFutureListener(ListenerExecutor executor, PermissionCheckCallback listener) {
        this.kind = 1;
        this.lock = new Object();
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(CompletableTask future) {
        switch (this.kind) {
            case 0: {
                boolean useless;
                // Completion state is read under the task's own lock so complete and exception are
                // seen together.
                synchronized (future.lock) {
                    useless = future.complete && future.exception == null;
                }
                // This path dispatches whenever the task is not both complete and free of
                // exception, which includes a task that has not completed.
                if (!useless) {
                    this.executor.execute(new TaskDispatchRunnable(22, this, future, false));
                    return;
                } else {
                    return;
                }
            }

            default: {
                boolean useless;
                synchronized (future.lock) {
                    useless = future.complete && future.exception == null;
                }
                // Only a task that completed with no stored exception is passed on, as kind 25,
                // which calls onSuccess.
                if (useless) this.executor.execute(new SwitchRunnable(25, this, future, false));
                return;
            }
        }
    }
}
