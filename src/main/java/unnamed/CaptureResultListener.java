/*
 * Camera capture callback that forwards each completed TotalCaptureResult to its owner's handler,
 * cast to CaptureResultHandler, then returns false.
 */
package unnamed;

import android.hardware.camera2.TotalCaptureResult;

public final class CaptureResultListener implements CaptureResultCallback {
    public final CaptureRequestContext owner;

    public CaptureResultListener(CaptureRequestContext owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onCaptureCompleted(TotalCaptureResult totalCaptureResult) {
        ((CaptureResultHandler) this.owner.handler).onCaptureResult(totalCaptureResult);
        return false;
    }
}
