/*
 * Error listener that reacts to a failed session by rebuilding whatever object it was built
 * around, chosen by kind. Kind 0 restarts a still-capture pipeline around its request queue. Kind
 * 1 refreshes a metering session and pushes it to the camera. Kind 2 resets a preview. Kind 3 fans
 * the error out to a builder's listeners, and any other kind restarts a recording pipeline.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

public final class ActionCallback implements SessionErrorListener {
    public final int kind;
    public final Object target;

    /**
     * The int argument selects the branch in onError and must match the type of the callback
     * object, since each case casts target without checking.
     */
    public ActionCallback(Object callback, int i) {
        this.kind = i;
        this.target = callback;
    }

    @Override
    public final void onError(SessionSettings result) {
        switch (this.kind) {
            case 0:
                StillCaptureUseCase file = (StillCaptureUseCase) this.target;
                // The rebuild only runs while the use case is bound to a camera; otherwise the
                // error is dropped.
                if (file.getCamera() != null) {
                    CaptureRequestQueue retryState = file.takePictureManager;
                    // getClass() serves as a null check here, throwing NullPointerException if the
                    // queue is missing.
                    retryState.getClass();
                    CoreUtils.assertMainThread();
                    // The queue stays paused through the whole rebuild and is only resumed by the
                    // issueNextRequest call at the end of this case.
                    retryState.paused = true;
                    InFlightCapture mediaItemProvider = retryState.inFlightRequest;
                    if (mediaItemProvider != null) {
                        CoreUtils.assertMainThread();
                        // A capture whose completion future is already done is left alone; only an
                        // unfinished one is aborted and retried.
                        if (!mediaItemProvider.captureCompletion.future.isDone()) {
                            CaptureFailure playbackException =
                                    new CaptureFailure("The request is aborted silently and retried.", null);
                            CoreUtils.assertMainThread();
                            // Abort steps run in order: mark aborted, cancel the capture future
                            // with interruption, fail the request, complete the completer with
                            // null, then hand the same entry back to retryControl so it is retried
                            // rather than lost.
                            mediaItemProvider.aborted = true;
                            ChainedFuture future = mediaItemProvider.captureRequestFuture;
                            Objects.requireNonNull(future);
                            future.cancel(true);
                            mediaItemProvider.request.fail(playbackException);
                            mediaItemProvider.completer.set(null);
                            mediaItemProvider.retryControl.retry(mediaItemProvider.requestEntry);
                        }
                    }
                    // The old pipeline is cleared before a new one is created from the camera id,
                    // the current config and the attached stream spec; the new builder is stored
                    // back in sessionConfigBuilder.
                    file.clearPipeline(true);
                    String cameraId = file.getCameraId();
                    StillCaptureConfig config = (StillCaptureConfig) file.currentConfig;
                    StreamSettings streamSpec = file.attachedStreamSpec;
                    streamSpec.getClass();
                    // The built session config is wrapped as the only element of an unmodifiable
                    // list before it is passed to updateSessionConfig.
                    Object[] resumedFiles = {
                        (file.sessionConfigBuilder = file.createPipeline(cameraId, config, streamSpec)).build()
                    };
                    ArrayList list = new ArrayList(1);
                    Object first = resumedFiles[0];
                    Objects.requireNonNull(first);
                    list.add(first);
                    file.updateSessionConfig(Collections.unmodifiableList(list));
                    file.notifyReset();
                    CaptureRequestQueue retryState2 = file.takePictureManager;
                    retryState2.getClass();
                    CoreUtils.assertMainThread();
                    // Unpausing must come before issueNextRequest, which resumes sending from the
                    // queue once the new pipeline is in place.
                    retryState2.paused = false;
                    retryState2.issueNextRequest();
                }
                return;
            case 1:
                MeteringSession session = (MeteringSession) this.target;
                // The session config is recreated even when no camera callback is attached.
                session.sessionConfig = session.createSessionConfig();
                CameraCallback cameraCallback = (CameraCallback) session.callback;
                if (cameraCallback != null) {
                    CameraController camera = cameraCallback.camera;
                    boolean isMeteringRepeatingAttached;
                    try {
                        // This blocks the current thread until the attached check future
                        // completes; interruption or failure is rethrown as RuntimeException.
                        isMeteringRepeatingAttached =
                                (Boolean) CallbackFutures.getFuture(new CameraCallback(camera, 4)).delegate.get();
                    } catch (InterruptedException | ExecutionException e) {
                        throw new RuntimeException(
                                "Unable to check if MeteringRepeating is attached.", e);
                    }
                    if (isMeteringRepeatingAttached) {
                        MeteringSession meteringSession = camera.meteringSession;
                        // The update runs on the camera's own executor, carrying the new session
                        // config and surface config and tagged as METERING_REPEATING.
                        camera.executor.execute(
                                new SessionUpdateTask(
                                        camera,
                                        CameraController.meteringRepeatingId(meteringSession),
                                        (SessionSettings) meteringSession.sessionConfig,
                                        (MeteringConfig) meteringSession.surfaceConfig,
                                        null,
                                        Collections.singletonList(CaptureType.METERING_REPEATING),
                                        0));
                    }
                }
                return;
            case 2:
                PreviewUseCase preview = (PreviewUseCase) this.target;
                if (preview.getCamera() != null) {
                    preview.resetPipeline((PreviewSettings) preview.currentConfig, preview.attachedStreamSpec);
                    preview.notifyReset();
                }
                return;
            case 3:
                // Every listener registered in the builder receives the same error, in the list's
                // iteration order.
                Iterator it = ((SessionSettingsBuilder) this.target).errorListeners.iterator();
                while (it.hasNext()) {
                    ((SessionErrorListener) it.next()).onError(result);
                }
                return;
            // Any kind other than 0 to 3 is treated as a recording use case.
            default:
                ((RecordingUseCase) this.target).restartPipeline();
                return;
        }
    }
}
