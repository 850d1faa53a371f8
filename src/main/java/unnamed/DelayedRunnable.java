/*
 * Adapts a ScheduledAction to ScheduledTask: n goes to the superclass, run delegates to the
 * action, and toString appends the action's text.
 */
package unnamed;

public final class DelayedRunnable extends ScheduledTask {

    public final ScheduledAction task;

    public DelayedRunnable(final long n, final ScheduledAction task) {
        super(n);
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.run();
    }

    @Override
    public final String toString() {
        return super.toString() + this.task;
    }
}
