/*
 * Runnable that completes future with null at once unless the work is expedited and the SDK is
 * below 31. In that case it creates a second future, posts a runnable to the main thread executor
 * and registers a listener on that future, both holding this runnable.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public final class WorkForegroundRunnable implements Runnable {
    public static final String TAG = WorkLogger.tag("WorkForegroundRunnable");
    /**
     * Result of this runnable; the short path in run sets it to null.
     */
    public final ResultFuture future = new ResultFuture();
    public final Context context;
    public final WorkSpec workSpec;
    public final ForegroundUpdater foregroundUpdater;
    public final NotificationUpdater notificationUpdater;
    public final TaskExecutor taskExecutor;

    public WorkForegroundRunnable(Context context, WorkSpec workSpec, ForegroundUpdater foregroundUpdater, NotificationUpdater notificationUpdater, TaskExecutor taskExecutor) {
        this.context = context;
        this.workSpec = workSpec;
        this.foregroundUpdater = foregroundUpdater;
        this.notificationUpdater = notificationUpdater;
        this.taskExecutor = taskExecutor;
    }

    @Override
    public final void run() {
        // Either condition alone sends run down the short path, so the main thread is used only
        // for expedited work on SDK 30 or lower.
        if (!this.workSpec.expedited || Build.VERSION.SDK_INT >= 31) {
            this.future.set(null);
            return;
        }
        BaseFuture foregroundFuture = new ResultFuture();
        TaskExecutor taskExecutor = this.taskExecutor;
        ((MainThreadExecutor) taskExecutor.mainThreadExecutor).execute(new SwitchRunnable(23, this, foregroundFuture));
        // The listener runs on the same main thread executor once foregroundFuture completes, and
        // gets both this runnable and that future.
        foregroundFuture.addListener(new SwitchListener(19, this, foregroundFuture, false), (MainThreadExecutor) taskExecutor.mainThreadExecutor);
    }
}
