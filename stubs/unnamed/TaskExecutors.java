// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

public final class TaskExecutors {
    /** Listeners run on the thread that completes the task. */
    public static final ExecutorHandle DEFAULT = Runnable::run;
}
