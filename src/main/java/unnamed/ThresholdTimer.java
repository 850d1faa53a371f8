/*
 * Tracks start, latest and end times and posts one notification to the owner's handler. update
 * records times under the object lock and then calls checkAndNotify; once notified is set nothing
 * more is posted. All times start at -1, meaning unset, so while threshold is still -1 the paths
 * that compare against it never post.
 */
package unnamed;

public final class ThresholdTimer {
    public long endTime;
    public long lastTime;
    public long pendingTime;
    public final boolean repeating;
    public long startTime;
    public long threshold;
    public boolean notified = false;
    public final TimerOwner owner;

    public ThresholdTimer(TimerOwner owner, boolean repeating) {
        this.owner = owner;
        long unset = -1;
        this.startTime = unset;
        this.lastTime = unset;
        this.pendingTime = unset;
        this.endTime = unset;
        this.threshold = unset;
        this.repeating = repeating;
    }

    public final void checkAndNotify() {
        if (this.notified) {
            return;
        }
        // Taken when a pending time already exists, start is unset, or the last time precedes
        // start; it posts only if pendingTime is set and at most threshold.
        if (this.pendingTime >= 0 || this.startTime < 0 || this.lastTime < this.startTime) {
            if (this.pendingTime < 0 || this.pendingTime > this.threshold) {
                return;
            }
            this.owner.handler.post(new PostedRunnable(this, 8));
            this.notified = true;
            return;
        }
        // Here start is set, last is at or after start and nothing is pending: with no end time it
        // posts at once, else endTime becomes pending and is tested. Example: end 40 with
        // threshold 50 posts; end 60 does not, and later calls take the first branch with pending
        // 60.
        long end = this.endTime;
        if (end < 0) {
            this.owner.handler.post(new PostedRunnable(this, 8));
            this.notified = true;
        } else {
            this.pendingTime = end;
            if (this.pendingTime < 0 || this.pendingTime > this.threshold) {
                return;
            }
            this.owner.handler.post(new PostedRunnable(this, 8));
            this.notified = true;
        }
    }

    /**
     * Accepts when start is unset or time is not after start, and only then stores end; lastTime
     * is always updated, and the result tells the caller whether end was taken.
     */
    public final synchronized boolean update(long time, long end) {
        boolean accepted;
        accepted = this.startTime < 0 || time <= this.startTime;
        if (accepted) {
            this.endTime = end;
        }
        this.lastTime = time;
        checkAndNotify();
        return accepted;
    }
}
