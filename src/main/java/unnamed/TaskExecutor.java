/*
 * Runs a Runnable together with a caller-supplied ExecutionToken.
 */
package unnamed;

public interface TaskExecutor {
    void execute(ExecutionToken token, Runnable runnable);
}
