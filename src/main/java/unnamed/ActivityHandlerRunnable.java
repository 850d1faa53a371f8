/*
 * Defers one of nine static ActivityHandler calls until this Runnable is run, and carries the
 * handler and a boolean flag along with it. The action code stored at construction picks the call
 * inside run(). The handler and the flag are passed unchanged to whichever method is picked.
 */
package unnamed;

import com.adjust.sdk.ActivityHandler;

public final class ActivityHandlerRunnable implements Runnable {
    public final int action;
    public final ActivityHandler activityHandler;
    public final boolean enabled;

    public ActivityHandlerRunnable(ActivityHandler activityHandler, boolean enabled, int action) {
        this.action = action;
        this.activityHandler = activityHandler;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // Codes 0 through 7 each select their own method. Any other code, negative ones included,
        // falls through to ActivityHandler.e, so an out-of-range code still runs a call instead of
        // failing.
        switch (this.action) {
            case 0:
                ActivityHandler.k(this.activityHandler, this.enabled);
                break;
            case 1:
                ActivityHandler.l(this.activityHandler, this.enabled);
                break;
            case 2:
                ActivityHandler.n(this.activityHandler, this.enabled);
                break;
            case 3:
                ActivityHandler.p(this.activityHandler, this.enabled);
                break;
            case 4:
                ActivityHandler.c(this.activityHandler, this.enabled);
                break;
            case 5:
                ActivityHandler.T(this.activityHandler, this.enabled);
                break;
            case 6:
                ActivityHandler.R(this.activityHandler, this.enabled);
                break;
            case 7:
                ActivityHandler.Z(this.activityHandler, this.enabled);
                break;
            default:
                ActivityHandler.e(this.activityHandler, this.enabled);
                break;
        }
    }
}
