/*
 * Runnable that runs execute() and routes any Exception it throws into an optional
 * TaskCompletionSource.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class CompletableTask implements Runnable {

    /**
     * Null when built with the no-arg constructor; run then discards exceptions from execute.
     */
    public final TaskCompletionSource completionSource;

    public CompletableTask() {
        this.completionSource = null;
    }

    public CompletableTask(TaskCompletionSource completionSource) {
        this.completionSource = completionSource;
    }

    public abstract void execute();

    @Override
    public final void run() {
        // trySetException does nothing if the source already completed, so an earlier result is
        // kept. Errors are not caught and still propagate.
        try {
            execute();
        } catch (Exception e) {
            TaskCompletionSource source = this.completionSource;
            if (source != null) {
                source.trySetException(e);
            }
        }
    }
}
