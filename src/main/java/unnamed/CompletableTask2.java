/*
 * Holds a one-shot result and runs registered listeners through a shared queue once it is set.
 * Each add method queues its listener before checking completed, and setResult marks completion
 * under lock and then flushes the queue.
 */
package unnamed;

public final class CompletableTask2 extends Task2 {
    public volatile boolean completed;
    public Object result;
    public final Object lock = new Object();
    public final ListenerQueue listeners = new ListenerQueue();

    public CompletableTask2() {
        listeners.lock = new Object();
    }

    @Override
    public final CompletableTask2 addOnSuccessListener(OnSuccessListener2 listener) {
        ExecutorHandle executor = TaskExecutors.DEFAULT;
        Decoder.checkNotNull(executor, "Executor is not null");
        // The listener is queued before the locked check, so one added after setResult is flushed
        // here, and one added earlier is covered by setResult's own flush.
        listeners.add(new ExecutorListener(executor, listener));
        synchronized (lock) {
            if (completed) {
                listeners.flush(this);
            }
        }
        return this;
    }

    @Override
    public final CompletableTask2 addOnFailureListener(OnFailureListener3 listener) {
        ExecutorHandle executor = TaskExecutors.DEFAULT;
        Decoder.checkNotNull(executor, "Executor is not null");
        listeners.add(new ExecutorListener(executor, listener));
        synchronized (lock) {
            if (completed) {
                listeners.flush(this);
            }
        }
        return this;
    }

    /**
     * A second call throws IllegalStateException; the flush runs only after the lock is released.
     */
    public final void setResult(Object result) {
        synchronized (lock) {
            synchronized (lock) {
                if (completed) {
                    throw new IllegalStateException("Task is already complete");
                }
            }
            completed = true;
            this.result = result;
        }
        listeners.flush(this);
    }
}
