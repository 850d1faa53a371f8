/*
 * Click handler for the watch diagnostics screen, with kind choosing between two buttons. Kind 0
 * launches a status refresh in the activity's lifecycle scope without keeping a handle to it. Any
 * other kind restarts diagnostics: it cancels the job saved on the activity, clears the pending
 * report and log view, then launches a new runner and saves its job for the next restart.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.weltatix.otterlife.platform.native_debug.WatchConnectionDiagnosticsActivity;

public final class WatchDiagnosticsClickListener implements View.OnClickListener {
    public final int kind;
    public final WatchConnectionDiagnosticsActivity activity;
    public final StatusViewBinding binding;

    public WatchDiagnosticsClickListener(WatchConnectionDiagnosticsActivity watchConnectionDiagnosticsActivity, StatusViewBinding statusViewBinding, int i) {
        this.kind = i;
        this.activity = watchConnectionDiagnosticsActivity;
        this.binding = statusViewBinding;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // This refresh job is not stored, so a later restart does not cancel it.
                PlatformUtils.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), null, new StatusRefreshBlock(this.binding, null), 3);
                return;
            default:
                WatchConnectionDiagnosticsActivity diagnosticsActivity = this.activity;
                StatusViewBinding statusViewBinding = this.binding;
                LaunchedJob runningJob = diagnosticsActivity.diagnosticsJob;
                if (runningJob != null) {
                    // Only cancellation is requested on the old job; it is not awaited before the
                    // new run starts.
                    runningJob.cancel(null);
                }
                // The pending report and log text are cleared before the new run so output from
                // the previous run does not remain.
                WatchDiagnosticsState.pendingReport = null;
                ((TextView) statusViewBinding.logView).setText("");
                diagnosticsActivity.diagnosticsJob = PlatformUtils.launch(LifecycleOwnerKt.getLifecycleScope(diagnosticsActivity), null, new WearDiagnosticRunner(diagnosticsActivity, statusViewBinding, null), 3);
                return;
        }
    }
}
