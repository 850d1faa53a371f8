/*
 * Scheduled thread pool built from a supplied thread factory, with a public sequence counter
 * starting at zero.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedScheduledExecutor extends ScheduledThreadPool {
    public long sequence = 0L;

    public NamedScheduledExecutor(ThreadFactory threadFactory) {
        super(threadFactory);
    }
}
