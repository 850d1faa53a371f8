// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

/** One listener of a task and the executor it runs on. */
public final class ExecutorListener {
    public final ExecutorHandle executor;
    public final Object listener;

    public ExecutorListener(ExecutorHandle executor, Object listener) {
        this.executor = executor;
        this.listener = listener;
    }

    /** A result that is an Exception is a failure; anything else is a success. */
    public void deliver(Object result) {
        if (result instanceof Exception) {
            if (listener instanceof OnFailureListener3) {
                executor.execute(() -> ((OnFailureListener3) listener).onFailure((Exception) result));
            }
        } else if (listener instanceof OnSuccessListener2) {
            executor.execute(() -> ((OnSuccessListener2) listener).onSuccess(result));
        }
    }
}
