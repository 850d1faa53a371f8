package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Runs when the SSL error dialog is declined. It cancels the pending SSL error handler, logs the
 * denial, records an error message and closes the activity.
 */
public final class SslDeniedClickListener implements DialogInterface.OnClickListener {
    public final TaskRunnable task;

    public SslDeniedClickListener(TaskRunnable taskRunnable) {
        this.task = taskRunnable;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        TaskRunnable taskRunnable = this.task;
        ((SslErrorHandler) taskRunnable.extra).cancel();
        PayLogger.logEvent(((com.alipay.sdk.m.s.d) taskRunnable.target).g, "net", "SSLDenied", "2");
        GlobalState.currentTag = GlobalState.getErrorMessage();
        ((Activity) taskRunnable.payload).finish();
    }
}
