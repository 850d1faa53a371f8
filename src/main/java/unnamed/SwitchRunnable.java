/*
 * Runnable that packs many unrelated deferred tasks into one class. A constructor fixes kind and
 * two operands, and run() switches on kind, casting runnable and callback to the types that case
 * expects. Cases cover future-result propagation, Adjust SDK handler steps, work scheduling and
 * result handling, item change animations, a scheduler drain loop and fallback error replies. Any
 * kind above 28 falls to the default branch. Only kind 0 has a custom toString.
 */
package unnamed;

import android.app.Application;
import android.os.ConditionVariable;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.appcompat.widget.ScrollingTabContainerView;
import androidx.work.Worker;

import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.AdjustPurchaseVerificationResult;
import com.adjust.sdk.AttributionHandler;
import com.adjust.sdk.AttributionResponseData;
import com.adjust.sdk.IActivityHandler;
import com.adjust.sdk.LicenseData;
import com.adjust.sdk.OnAttributionReadListener;
import com.adjust.sdk.PackageHandler;
import com.adjust.sdk.PurchaseVerificationResponseData;
import com.adjust.sdk.ResponseData;
import com.adjust.sdk.SdkClickHandler;
import com.adjust.sdk.SdkClickResponseData;
import com.adjust.sdk.TrackingState;
import com.adjust.sdk.scheduler.AsyncTaskExecutor;
import com.adjust.sdk.scheduler.SingleThreadCachedScheduler;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

// Runnable whose body is chosen by `kind`; `runnable` and `callback` hold the two operands of that body.
public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final Object runnable;
    public final Object callback;

    /**
     * The first object goes into runnable and the second into callback.
     */
    public SwitchRunnable(int kind, Object runnable, Object callback) {
        this.kind = kind;
        this.runnable = runnable;
        this.callback = callback;
    }

    /**
     * Reversed order: the first object goes into callback and the second into runnable, and the
     * boolean only picks this overload. ExecutorFutureListener passes (itself, task), so in kind
     * 25 callback is the listener and runnable the task.
     */
    public SwitchRunnable(int kind, Object callback, Object runnable, boolean ignored) {
        this.kind = kind;
        this.callback = callback;
        this.runnable = runnable;
    }

    public SwitchRunnable(ListenableFuture futureToObserve, ResumableContinuation continuation) {
        this.kind = 21;
        // Only the future is null-checked; the continuation is stored as given.
        NullChecks.checkNotNullParameter(futureToObserve, "futureToObserve");
        this.runnable = futureToObserve;
        this.callback = continuation;
    }

    // Hands the successful task result to the listener while holding the listener's lock.
    private final void deliverSuccess() {
        // The locks are taken listener first, then task, nested.
        synchronized (((ExecutorFutureListener) callback).lock) {
            PermissionCheckCallback listener = (PermissionCheckCallback) ((ExecutorFutureListener) callback).listener;
            CompletableTask task = (CompletableTask) runnable;
            Object result;
            synchronized (task.lock) {
                // A stored exception is rethrown wrapped in RuntimeException and onSuccess is
                // skipped. ExecutorFutureListener only posts kind 25 after seeing the task
                // complete with no exception.
                if (task.exception != null) {
                    throw new RuntimeException(task.exception);
                }
                result = task.result;
            }
            // onSuccess runs after task.lock is released but while the listener lock is still
            // held.
            listener.onSuccess(result);
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    NotifySuccess notifySuccess = (NotifySuccess) callback;
                    Future future = (Future) runnable;
                    // A FailureAccessFuture that already reports a failure goes straight to
                    // onFailure without reading its value.
                    if (future instanceof FailureAccessFuture) {
                        FailureAccessFuture failureAccess = (FailureAccessFuture) future;
                        Throwable th = failureAccess.tryGetFailure();
                        if (th != null) {
                            notifySuccess.onFailure(th);
                            return;
                        }
                    }
                    Object obj;
                    try {
                        // A future that is not done throws inside the try, so the Throwable catch
                        // delivers that IllegalStateException to onFailure.
                        if (!future.isDone()) {
                            throw new IllegalStateException(StringFormat.lenientFormat("Future was expected to be done: %s", future));
                        }
                        obj = AliPayUtils.getDone(future);
                    } catch (ExecutionException e2) {
                        // ExecutionException is unwrapped to its cause; any other throwable, such
                        // as a cancellation, is passed as is.
                        notifySuccess.onFailure(e2.getCause());
                        return;
                    } catch (Throwable t) {
                        notifySuccess.onFailure(t);
                        return;
                    }
                    // onSuccess is called outside the try, so an exception thrown by the callback
                    // itself is not turned into onFailure.
                    notifySuccess.onSuccess(obj);
                    return;
                }

            case 1: {
                androidx.appcompat.widget.c window = (androidx.appcompat.widget.c) callback;
                MenuPopup entry = (MenuPopup) runnable;
                MenuItemsModel anchor = window.c;
                // When c has a callback, it is told about the mode change before any popup work.
                if (anchor != null && anchor.callback != null) {
                    anchor.callback.onMenuModeChange(anchor);
                }
                View contentView = (View) window.h;
                // The popup is only shown or recorded in x while the view in h is attached to a
                // window. A popup that is not showing and has no anchorView is neither shown nor
                // recorded.
                if (contentView != null && contentView.getWindowToken() != null) {
                    if (!entry.isShowing()) {
                        if (entry.anchorView != null) {
                            entry.showPopup(0, 0, false, false);
                            window.x = entry;
                        }
                    } else {
                        window.x = entry;
                    }
                }
                // z is cleared on every path, whether or not the popup was shown.
                window.z = null;
                break;
            }

            case 2: {
                ((OnAttributionReadListener) runnable).onAttributionRead(((ActivityHandler) callback).attribution);
                break;
            }

            case 3: {
                ((PurchaseVerificationResponseData) runnable).activityPackage.getPurchaseVerificationCallback().onVerificationFinished((AdjustPurchaseVerificationResult) callback);
                break;
            }

            case 4: {
                ((ActivityHandler) callback).sendLicenseVerificationDataI((LicenseData) runnable);
                break;
            }

            case 5: {
                ((ActivityHandler) callback).launchSdkClickResponseTasksI((SdkClickResponseData) runnable);
                break;
            }

            case 6: {
                ((ActivityHandler) callback).launchAttributionResponseTasksI((AttributionResponseData) runnable);
                break;
            }

            case 7: {
                ((Application) runnable).unregisterActivityLifecycleCallbacks((ActivityLifecycleTracker) callback);
                break;
            }

            case 8: {
                ((AsyncTaskExecutor) ((TaskRunnable) callback).executor).onPostExecute(runnable);
                break;
            }

            case 9: {
                AttributionHandler attrHandler = (AttributionHandler) callback;
                IActivityHandler activityHandler = (IActivityHandler) attrHandler.activityHandlerWeakRef.get();
                // The activity handler is held weakly; if it has been collected the response is
                // dropped.
                if (activityHandler != null) {
                    attrHandler.checkSdkClickResponseI(activityHandler, (SdkClickResponseData) runnable);
                }
                break;
            }

            case 10: {
                AttributionHandler attrHandler = (AttributionHandler) callback;
                IActivityHandler activityHandler = (IActivityHandler) attrHandler.activityHandlerWeakRef.get();
                if (activityHandler != null) {
                    ResponseData responseData = (ResponseData) runnable;
                    // An opted-out tracking state takes precedence; other ResponseData types that
                    // are not AttributionResponseData are ignored.
                    if (responseData.trackingState == TrackingState.OPTED_OUT) {
                        activityHandler.gotOptOutResponse();
                    } else if (responseData instanceof AttributionResponseData) {
                        attrHandler.checkAttributionResponseI(activityHandler, (AttributionResponseData) responseData);
                    }
                }
                break;
            }

            case 11: {
                try {
                    // The input future's outcome is copied to the outer future. A value sets the
                    // completer, cancellation cancels the outer without interruption, and a
                    // failure forwards its cause; with no completer nothing is set.
                    CompleterFuture listenerFuture = (ChainedFuture) callback;
                    Object obj = CoroutineIntrinsics.getDone((ListenableFuture) runnable);
                    Completer completer = listenerFuture.completer;
                    if (completer != null) {
                        completer.set(obj);
                    }
                } catch (CancellationException unused) {
                    ChainedFuture outerFuture = (ChainedFuture) callback;
                    outerFuture.cancel(false);
                } catch (ExecutionException e) {
                    ChainedFuture outerFuture = (ChainedFuture) callback;
                    Throwable th = e.getCause();
                    Completer completer = outerFuture.completer;
                    if (completer != null) {
                        completer.setException(th);
                    }
                } finally {
                    ((ChainedFuture) callback).inputFuture = null;
                }
                break;
            }

            case 12: {
                ItemChangeAnimator adapter = (ItemChangeAnimator) callback;
                ArrayList moveInfos = (ArrayList) runnable;
                // Each holder is added to changeAnimations before its animation starts, and the
                // listener's last argument marks the old view (0) or the new one (1).
                for (ChangeInfo moveInfo : (ArrayList<ChangeInfo>) moveInfos) {
                    ArrayList changeAnimations = adapter.changeAnimations;
                    long duration = adapter.changeDuration;
                    ItemHolder oldHolder = moveInfo.oldHolder;
                    View newView = null;
                    View oldView;
                    if (oldHolder == null) {
                        oldView = null;
                    } else {
                        oldView = oldHolder.itemView;
                    }
                    ItemHolder newHolder = moveInfo.newHolder;
                    if (newHolder != null) {
                        newView = newHolder.itemView;
                    }
                    if (oldView != null) {
                        // Old item slides toward the new position while fading out.
                        ViewPropertyAnimator animator = oldView.animate().setDuration(duration);
                        changeAnimations.add(moveInfo.oldHolder);
                        // The old view moves by the position delta. For example, from (10, 20) to
                        // (50, 10) it translates by (40, -10) while fading to alpha 0.
                        animator.translationX(moveInfo.toX - moveInfo.fromX);
                        animator.translationY(moveInfo.toY - moveInfo.fromY);
                        animator.alpha(0.0F).setListener(new ChangeAnimationListener(adapter, moveInfo, animator, oldView, 0)).start();
                    }
                    if (newView != null) {
                        // New item settles into place while fading in.
                        ViewPropertyAnimator animator = newView.animate();
                        changeAnimations.add(moveInfo.newHolder);
                        // The new view animates back to zero translation and full alpha over the
                        // same duration.
                        animator.translationX(0.0F).translationY(0.0F).setDuration(duration).alpha(1.0F)
                                .setListener(new ChangeAnimationListener(adapter, moveInfo, animator, newView, 1)).start();
                    }
                }
                // The processed batch is emptied and removed from changesList so it is not
                // replayed.
                moveInfos.clear();
                adapter.changesList.remove(moveInfos);
                break;
            }

            case 13: {
                // The spec is logged and then handed to the wrapped scheduler, in that order.
                WorkLogger.get().debug(DelayedWorkScheduler.TAG, "Scheduling work " + ((WorkSpecInfo) runnable).id);
                ((DelayedWorkScheduler) callback).scheduler.schedule((WorkSpecInfo) runnable);
                break;
            }

            case 14: {
                LoaderTask okHttpAdd = (LoaderTask) callback;
                Object result = runnable;
                // The cancelled flag is checked at delivery time, so a cancellation after loading
                // still routes the result to dispatchOnCancelled.
                if (okHttpAdd.cancelled.get()) {
                    okHttpAdd.loader.dispatchOnCancelled(okHttpAdd, result);
                } else {
                    okHttpAdd.loader.dispatchOnLoadComplete(okHttpAdd, result);
                }
                // status becomes 3 after either dispatch.
                okHttpAdd.status = 3;
                break;
            }

            case 15: {
                ((PackageHandler) callback).sendNextI(((ResponseData) runnable).continueIn);
                break;
            }

            case 16: {
                ((ValueConsumer) runnable).accept(callback);
                break;
            }

            case 17: {
                ScrollingTabContainerView tabBar = (ScrollingTabContainerView) callback;
                View tab = (View) runnable;
                // This centres the tab in the bar. For a bar 400 wide and a tab 100 wide at left
                // 300: 300 - (400 - 100) / 2 = 150, so the tab spans 150 to 250 around the bar's
                // centre at 200. Division truncates toward zero.
                int left = tab.getLeft() - ((tabBar.getWidth() - tab.getWidth()) / 2);
                tabBar.smoothScrollTo(left, 0);
                // a is cleared once the scroll has been requested.
                tabBar.a = null;
                break;
            }

            case 18: {
                SdkClickHandler sdkHandler = (SdkClickHandler) callback;
                // The current click is sent before the next one is requested, which keeps clicks
                // in sequence.
                sdkHandler.sendSdkClickI((ActivityPackage) runnable);
                sdkHandler.sendNextSdkClick();
                break;
            }

            case 19: {
                SingleThreadCachedScheduler scheduler = (SingleThreadCachedScheduler) callback;
                // The first runnable runs directly, without taking the queue lock.
                scheduler.tryExecuteRunnable((Runnable) runnable);
                // Drain the queue until it is empty or the scheduler is torn down.
                while (true) {
                    final List queue = scheduler.queue;
                    Runnable next = null;
                    synchronized (queue) {
                        if (!scheduler.isTeardown) {
                            if (!scheduler.queue.isEmpty()) {
                                // Each item is removed under the queue lock but run after the lock
                                // is released, so enqueuers are not blocked while a task executes.
                                next = (Runnable) scheduler.queue.get(0);
                                scheduler.queue.remove(0);
                            } else {
                                // isThreadProcessing is reset inside the lock only when the queue
                                // empties; on teardown the loop returns without resetting it.
                                scheduler.isThreadProcessing = false;
                                return;
                            }
                        } else {
                            return;
                        }
                    }
                    scheduler.tryExecuteRunnable(next);
                }
            }

            case 20: {
                ForegroundDispatcher handler = ((ForegroundDispatcher) callback);
                WorkProcessor eventBus = ((ForegroundDispatcher) callback).workManager.processor;
                String tag = (String) runnable;
                WorkSpecInfo event = null;
                Object hooks = eventBus.lock;
                // The work spec for this id is read under the processor's lock; no running worker
                // means nothing is tracked.
                synchronized (hooks) {
                    WorkerRunner queue = eventBus.getWorkerRunner(tag);
                    if (queue != null) {
                        event = queue.workSpec;
                    }
                }
                // Only specs with constraints are tracked. Both maps are updated under the
                // handler's lock and keyed by the spec's generational id, with the ConstraintJob
                // from listen stored beside the spec.
                if (event != null && event.hasConstraints()) {
                    Object lock = handler.lock;
                    synchronized (lock) {
                        handler.workSpecById.put(WorkSpecIds.generationalId(event), event);
                        ConstraintJob future = ConstraintListeners.listen(handler.constraintsTracker, event, (Dispatcher) handler.taskExecutor.dispatcher, handler);
                        handler.trackedWorkSpecs.put(WorkSpecIds.generationalId(event), future);
                    }
                }
                break;
            }

            case 21: {
                ResumableContinuation callback = (ResumableContinuation) this.callback;
                ListenableFuture future = (ListenableFuture) this.runnable;
                // A cancelled future cancels the continuation instead of reading a value.
                if (future.isCancelled()) {
                    callback.cancel(null);
                } else {
                    try {
                        // This blocks without interruption if the future is not yet done.
                        Object value = FutureUtils.getUninterruptibly(future);
                        callback.resumeWith(value);
                    } catch (ExecutionException e) {
                        Throwable cause = e.getCause();
                        // An ExecutionException with no cause is rethrown as a NullValueException
                        // with its stack trace trimmed by NullChecks; otherwise the continuation
                        // resumes with a failure wrapping the cause.
                        if (cause == null) {
                            NullValueException npe = new NullValueException();
                            NullChecks.sanitizeStackTrace(npe, NullChecks.class.getName());
                            throw npe;
                        } else {
                            callback.resumeWith(ResultKt.createFailure(cause));
                        }
                    }
                }
                break;
            }

            case 22: {
                try {
                    Worker worker = (Worker) callback;
                    // The IllegalStateException is always thrown and immediately caught, so the
                    // SettableResult always ends with an exception; a null worker's
                    // NullPointerException would be stored the same way.
                    worker.getClass();
                    throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for \n `getForegroundInfo()`");
                } catch (Throwable e) {
                    SettableResult workSpecInserter = (SettableResult) runnable;
                    workSpecInserter.setException(e);
                }
                break;
            }

            case 23: {
                WorkerRunner resultInserter = (WorkerRunner) callback;
                String tag = (String) runnable;
                try {
                    try {
                        // This blocks until the worker's result future completes.
                        WorkResult result = (WorkResult) resultInserter.resultFuture.get();
                        // A null result is only logged as a warning and leaves the stored result
                        // unchanged; a non-null result replaces it.
                        if (result == null) {
                            WorkLogger.get().warning(WorkerRunner.TAG, resultInserter.workSpec.workerClassName + " returned a null result. Treating it as a failure.");
                        } else {
                            WorkLogger.get().debug(WorkerRunner.TAG, resultInserter.workSpec.workerClassName + " returned a " + result + ".");
                            resultInserter.result = result;
                        }
                    } catch (InterruptedException e2) {
                        WorkLogger.get().error(WorkerRunner.TAG, tag + " failed because it threw an exception/error", e2);
                    } catch (CancellationException e3) {
                        WorkLogger logger = WorkLogger.get();
                        // Cancellation is logged at info level only when the logger's minimum
                        // level allows level 4.
                        if (logger.minLevel <= 4) {
                            Log.i(WorkerRunner.TAG, tag + " was cancelled", e3);
                        }
                    } catch (ExecutionException e4) {
                        WorkLogger.get().error(WorkerRunner.TAG, tag + " failed because it threw an exception/error", e4);
                    }
                } finally {
                    // onWorkFinished runs in every case, including exceptions not caught above.
                    resultInserter.onWorkFinished();
                }
                break;
            }

            case 24: {
                try {
                    DataReportRequest request = (DataReportRequest) runnable;
                    // The service's reply is kept in the static lastResult, shared by all
                    // uploaders.
                    DataReportUploader.lastResult = ((DataReportService) ((DataReportUploader) callback).service).reportData(request);
                } catch (Throwable r) {
                    // Any failure is replaced by a result with success false, whose resultCode is
                    // the fixed prefix followed by the full stack trace.
                    DataReportResult result = new DataReportResult();
                    DataReportUploader.lastResult = result;
                    result.success = false;
                    StringWriter sw = new StringWriter();
                    r.printStackTrace(new PrintWriter(sw));
                    result.resultCode = "static data rpc upload error, " + sw.toString();
                    StringWriter sw2 = new StringWriter();
                    r.printStackTrace(new PrintWriter(sw2));
                    sw2.toString();
                }
                break;
            }

            case 25: {
                deliverSuccess();
                break;
            }

            case 26: {
                try {
                    CameraSessionHolder holder = (CameraSessionHolder) runnable;
                    // The callable runs on this thread and its value completes the task held by
                    // the session holder.
                    Object result = ((Callable) callback).call();
                    CompletableTask future = (CompletableTask) holder.state;
                    Object monitor = future.lock;
                    synchronized (monitor) {
                        // Only the first completion counts; if the task is already complete, this
                        // result is discarded.
                        if (!future.complete) {
                            future.complete = true;
                            future.result = result;
                            // Waiters are woken and listeners notified while the task lock is
                            // still held.
                            future.lock.notifyAll();
                            future.notifyListeners();
                        }
                    }
                } catch (Exception e) {
                    CameraSessionHolder holder = (CameraSessionHolder) runnable;
                    holder.fail(e);
                }
                break;
            }

            case 27: {
                ConditionVariable cv = (ConditionVariable) callback;
                try {
                    ((PendingTask) runnable).run();
                } finally {
                    // The condition variable is opened in finally, so a thread waiting on it is
                    // released even if the task throws.
                    cv.open();
                }
                break;
            }

            case 28: {
                MessageChannel channel = (MessageChannel) runnable;
                io.flutter.plugins.inapppurchase.b listener = (io.flutter.plugins.inapppurchase.b) callback;
                // The listener receives the shared errorResult with code 24 and no extra data.
                channel.notifyError(listener, MessageConstants.errorResult, 24, null);
                break;
            }

            default: {
                MessageChannel channel = (MessageChannel) runnable;
                io.flutter.plugins.inapppurchase.b listener = (io.flutter.plugins.inapppurchase.b) callback;
                Message2 result = MessageConstants.errorResult;
                // The error event is logged before the listener's g receives the same errorResult
                // with null.
                channel.logEvent(24, 11, result);
                listener.g(result, null);
                break;
            }
        }
    }

    @Override
    public String toString() {
        // Kind 0 describes itself by the class's simple name with the callback attached as one
        // linked ValueEntry; every other kind uses Object.toString.
        if (kind == 0) {
            ToStringBuilder helper = new ToStringBuilder(SwitchRunnable.class.getSimpleName());
            NotifySuccess arg = (NotifySuccess) callback;
            ValueEntry holder = new ValueEntry(12, false);
            ((ValueEntry) helper.tail).next = holder;
            helper.tail = holder;
            holder.value = arg;
            return helper.toString();
        }
        return super.toString();
    }
}
