package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.alipay.sdk.app.PayTask;

import io.flutter.plugin.common.BasicMessageChannel;
import io.belvinor.android.pay.ali.AliPayInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.apache.tika.pipes.async.AsyncProcessor;
import org.apache.tika.pipes.pipesiterator.TotalCounter;

/**
 * Runs one of many small tasks chosen by type. Each tag expects specific runtime types in target
 * and argument, so a mismatched pair throws ClassCastException in run(). Any tag outside 0 to 28
 * falls through to the default branch.
 */
public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;
    
    public DispatchRunnable(final int type, final Object target, final Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }
    
    @Override
    public final void run() {
        final int type = this.type;
        switch (type) {
            case 0: {
                final ActivityHandler activityHandler = (ActivityHandler) this.target;
                ActivityHandler.U((AdjustThirdPartySharing) this.argument, activityHandler);
                return;
            }
            case 1: {
                ActivityHandler.g((ActivityHandler) this.target, (AdjustConfig) this.argument);
                return;
            }
            case 2: {
                final PayActivity payActivity = (PayActivity) this.target;
                final AliPayInfo aliPayInfo = (AliPayInfo) this.argument;
                // payV2 returns its result map directly. The map is handed to
                // PayConfig.resultHandler as message 5000, so the handler must recognise that
                // code.
                final Map<String, String> map = new PayTask(payActivity).payV2(aliPayInfo.getOrderInfo(), true);
                final Message msg = new Message();
                msg.what = 5000;
                msg.obj = map;
                PayConfig.resultHandler.sendMessage(msg);
                return;
            }
            case 3: {
                final ListenerQueue listenerQueue = (ListenerQueue) this.target;
                final QueueAction action = (QueueAction) this.argument;
                action.runOn(listenerQueue);
                return;
            }
            case 4: {
                final AppIdKey appId = (AppIdKey) this.target;
                final LoggedEvent event = (LoggedEvent) this.argument;
                // Nothing runs while EventQueue is blocked. Any Throwable is reported against
                // EventQueue instead of being thrown.
                if (!ReflectionUtil.isBlocked(EventQueue.class)) {
                    try {
                        final EventStore store = EventQueue.store;
                        synchronized (store) {
                            // An appId with no SessionEvents gives null here, and the event is
                            // then dropped without notice.
                            final SessionEvents events = store.eventsFor(appId);
                            if (events != null) {
                                events.add(event);
                            }
                        }
                        final String tag = EventLogger.tag;
                        // Flush right away once too many events are pending, otherwise schedule a delayed flush
                        if (FlushSettings.flushMode() != 2 && EventQueue.store.eventCount() > 100) {
                            // Flush mode 2 never flushes here. Otherwise the count must exceed
                            // 100: at exactly 100 a delayed flush is still scheduled.
                            EventQueue.flush(5);
                        } else if (EventQueue.scheduledFlush == null) {
                            // Only one delayed flush is pending at a time. While scheduledFlush is
                            // non-null, new events just collect until it runs 15 seconds later.
                            EventQueue.scheduledFlush = EventQueue.scheduler.schedule(EventQueue.flushTask, 15L, TimeUnit.SECONDS);
                        }
                    }
                    catch (final Throwable t) {
                        ReflectionUtil.report(t, EventQueue.class);
                    }
                }
                return;
            }
            case 5: {
                final AppIdKey appId = (AppIdKey) this.target;
                final SessionEvents events = (SessionEvents) this.argument;
                // Persisting follows the same rule: skipped while blocked, with failures reported
                // rather than thrown.
                if (!ReflectionUtil.isBlocked(EventQueue.class)) {
                    try {
                        EventPersister.persist(appId, events);
                        return;
                    }
                    catch (final Throwable t) {
                        ReflectionUtil.report(t, EventQueue.class);
                        return;
                    }
                }
                return;
            }
            case 6: {
                final Integer code = (Integer) this.target;
                final List list = (List) this.argument;
                // A code listed in ignoredCodes is never retried, even when retryCodes also
                // contains it.
                if (!CollectionUtils.contains(RetryState.ignoredCodes, code) && CollectionUtils.contains(RetryState.retryCodes, code)) {
                    // After 5 retries the whole queue is dropped and the counter reset. That
                    // failed list is discarded too, not re-queued.
                    if (RetryState.retryCount >= 5) {
                        RetryState.queue().clear();
                        RetryState.retryCount = 0;
                        return;
                    }
                    // Failed items go to the front of the queue, so they are sent again before
                    // anything queued later.
                    RetryState.queue().addAll(0, list);
                    ++RetryState.retryCount;
                }
                return;
            }
            case 7: {
                final Context context = (Context) this.target;
                final EventLogger logger = (EventLogger) this.argument;
                final Bundle bundle = new Bundle();
                final String[] array = {"com.facebook.core.Core", "com.facebook.login.Login", "com.facebook.share.Share", "com.facebook.places.Places", "com.facebook.messenger.Messenger", "com.facebook.applinks.AppLinks", "com.facebook.marketing.Marketing", "com.facebook.gamingservices.GamingServices", "com.facebook.all.All", "com.android.billingclient.api.BillingClient", "com.android.vending.billing.IInAppBillingService"};
                final String[] array2 = {"core_lib_included", "login_lib_included", "share_lib_included", "places_lib_included", "messenger_lib_included", "applinks_lib_included", "marketing_lib_included", "gamingservices_lib_included", "all_lib_included", "billing_client_lib_included", "billing_service_lib_included"};
                // One bit per library found on the classpath
                int bitmask = 0;
                // The two arrays are parallel, and the loop bound assumes both hold 11 entries.
                // Adding a library means extending both arrays and the bound.
                for (int index = 0; index < 11; ++index) {
                    final String className = array[index];
                    final String key = array2[index];
                    try {
                        Class.forName(className);
                        bundle.putInt(key, 1);
                        // Bit index matches array position. For example, Core at 0 and
                        // BillingClient at 9 give 1 + 512 = 513.
                        bitmask |= 1 << index;
                    }
                    catch (final ClassNotFoundException ex) {
                    }
                }
                final SharedPreferences sharedPreferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0);
                // The event fires only when the set of detected libraries differs from the stored
                // one. A first run that finds none matches the default 0, so it logs nothing.
                if (sharedPreferences.getInt("kitsBitmask", 0) != bitmask) {
                    sharedPreferences.edit().putInt("kitsBitmask", bitmask).apply();
                    logger.logInternal(bundle, "fb_sdk_initialize");
                }
                return;
            }
            case 8: {
                final OrderedExecutor executor = (OrderedExecutor) this.target;
                final Runnable runnable = (Runnable) this.argument;
                // scheduleNext sits in finally, so the executor moves on even if the task throws.
                // The exception still propagates.
                try {
                    runnable.run();
                    return;
                }
                finally {
                    executor.scheduleNext();
                }
            }
            case 9: {
                AsyncProcessor.a((AsyncProcessor) this.target, (TotalCounter) this.argument);
                return;
            }
            case 10: {
                final ValueHolder holder = (ValueHolder) this.target;
                final Throwable error = (Throwable) this.argument;
                AppUtils.warn("Recorder", "Error occurred after audio source started.", error);
                // Every error is logged, but only AudioSourceError is passed to the sink in
                // holder.first.
                if (error instanceof AudioSourceError) {
                    ((ErrorSink) holder.first).accept(error);
                }
                return;
            }
            case 11: {
                final AudioInput source = (AudioInput) this.target;
                final AudioCallback callback = (AudioCallback) this.argument;
                final int stateIndex = HashUtil.ordinalOf(source.state);
                // In states 0 and 1 the callback is replaced only if it differs. State 2 throws,
                // and any other state is ignored.
                if (stateIndex != 0 && stateIndex != 1) {
                    if (stateIndex == 2) {
                        throw new AssertionError("AudioSource is released");
                    }
                }
                else if (source.activeCallback != callback) {
                    source.updateCallback(callback);
                }
                return;
            }
            case 12: {
                final AudioInput source = (AudioInput) this.target;
                final FutureCompleter completer = (FutureCompleter) this.argument;
                try {
                    final int stateIndex = HashUtil.ordinalOf(source.state);
                    // Release acts only in states 0 and 1. In other states the future just
                    // completes with null.
                    if (stateIndex == 0 || stateIndex == 1) {
                        source.updateCallback(null);
                        source.bufferControl.released.getAndSet(true);
                        final StreamWorker worker = source.streamWorker;
                        // getAndSet ensures the close task is queued at most once, even if release
                        // runs again.
                        if (!worker.closing.getAndSet(true)) {
                            worker.executor.execute(new StreamTask(worker, 3));
                        }
                        source.notifyState();
                        source.moveTo(3);
                    }
                    // The completer is always finished, either with null or with the exception
                    // thrown above.
                    completer.set(null);
                }
                catch (final Throwable t) {
                    completer.setException(t);
                }
                return;
            }
            case 13: {
                final AudioInput source = (AudioInput) this.target;
                final ValueHolder holder = (ValueHolder) this.argument;
                final double amplitude = source.amplitude;
                ((RecorderState) holder.second).audioAmplitude = amplitude;
                return;
            }
            case 14: {
                final CacheManagerPlugin cacheManagerPlugin = (CacheManagerPlugin) this.target;
                final BasicMessageChannel.Reply reply = ((ReplyDispatcher) this.argument).reply;
                try {
                    final Context context = cacheManagerPlugin.getContext();
                    if (context == null) {
                        final Throwable error = PayResultUtils.exceptionOrNull(ResultFactory.createFailure(new Exception("Context is null")));
                        if (error != null) {
                            reply.reply(AppUtils.wrapError(error));
                        }
                        else {
                            reply.reply(ListFactory.wrapResult(null));
                        }
                    }
                    else {
                        // Only the image_manager_disk_cache folder is cleared. A missing folder
                        // reports 0 bytes and success.
                        File file = new File(context.getCacheDir(), "image_manager_disk_cache");
                        if (!file.exists()) {
                            file = null;
                        }
                        final long cleared = file != null ? CacheManagerPlugin.clearDirectory(file) : 0L;
                        final CacheClearResult result = new CacheClearResult(cleared, null, true);
                        final Throwable error = PayResultUtils.exceptionOrNull(result);
                        if (error != null) {
                            reply.reply(AppUtils.wrapError(error));
                        }
                        else {
                            reply.reply(ListFactory.wrapResult(result));
                        }
                    }
                }
                catch (final Exception ex) {
                    final CacheClearResult result = new CacheClearResult(0L, ex.getMessage(), false);
                    final Throwable error = PayResultUtils.exceptionOrNull(result);
                    if (error != null) {
                        reply.reply(AppUtils.wrapError(error));
                    }
                    else {
                        reply.reply(ListFactory.wrapResult(result));
                    }
                }
                return;
            }
            case 15: {
                final CacheManagerPlugin cacheManagerPlugin = (CacheManagerPlugin) this.target;
                final ReplyDispatcher replyDispatcher = (ReplyDispatcher) this.argument;
                try {
                    final Context context = cacheManagerPlugin.getContext();
                    if (context == null) {
                        final PayFailure failure = ResultFactory.createFailure(new Exception("Context is null"));
                        replyDispatcher.invoke(new PayResultUtils(failure));
                    }
                    else {
                        // The internal and external caches are cleared separately. A failure in
                        // one is recorded and does not stop the other, and a failed internal clear
                        // counts 0 bytes.
                        ArrayList errors = new ArrayList<>();
                        File cacheDir = context.getCacheDir();
                        long cleared;
                        if (cacheDir != null) {
                            if (!cacheDir.exists()) {
                                cacheDir = null;
                            }
                            if (cacheDir != null) {
                                try {
                                    cleared = CacheManagerPlugin.clearDirectory(cacheDir);
                                }
                                catch (final Exception ex) {
                                    errors.add("Failed to clear internal cache: " + ex.getMessage());
                                    cleared = 0L;
                                }
                            }
                            else {
                                cleared = 0L;
                            }
                        }
                        else {
                            cleared = 0L;
                        }
                        File externalCacheDir = context.getExternalCacheDir();
                        if (externalCacheDir != null) {
                            if (!externalCacheDir.exists()) {
                                externalCacheDir = null;
                            }
                            if (externalCacheDir != null) {
                                try {
                                    cleared += CacheManagerPlugin.clearDirectory(externalCacheDir);
                                }
                                catch (final Exception ex) {
                                    errors.add("Failed to clear external cache: " + ex.getMessage());
                                }
                            }
                        }
                        // The follow-up task is posted to the main thread only after both clears
                        // have been tried.
                        new Handler(Looper.getMainLooper()).post(new ContextRunnable(context, 5));
                        // Success means no error was recorded. The messages are then joined with
                        // "; ", for example "Failed to clear internal cache: x; Failed to clear
                        // external cache: y".
                        final boolean empty = errors.isEmpty();
                        if (errors.isEmpty()) {
                            errors = null;
                        }
                        final String message = errors != null ? CollectionUtils.join(errors, "; ", null, null, null, 62) : null;
                        final CacheClearResult result = new CacheClearResult(cleared, message, empty);
                        replyDispatcher.invoke(new PayResultUtils(result));
                    }
                }
                catch (final Exception ex) {
                    final CacheClearResult result = new CacheClearResult(0L, ex.getMessage(), false);
                    replyDispatcher.invoke(new PayResultUtils(result));
                }
                return;
            }
            case 16: {
                final CacheManagerPlugin cacheManagerPlugin = (CacheManagerPlugin) this.target;
                final BasicMessageChannel.Reply reply = ((ReplyDispatcher) this.argument).reply;
                try {
                    final Context context = cacheManagerPlugin.getContext();
                    if (context == null) {
                        final Throwable error = PayResultUtils.exceptionOrNull(ResultFactory.createFailure(new Exception("Context is null")));
                        if (error != null) {
                            reply.reply(AppUtils.wrapError(error));
                        }
                        else {
                            reply.reply(ListFactory.wrapResult(null));
                        }
                    }
                    else {
                        // Only the temp subfolder of the internal cache is cleared. A missing
                        // folder reports 0 bytes and success.
                        File file = new File(context.getCacheDir(), "temp");
                        if (!file.exists()) {
                            file = null;
                        }
                        final long cleared = file != null ? CacheManagerPlugin.clearDirectory(file) : 0L;
                        final CacheClearResult result = new CacheClearResult(cleared, null, true);
                        final Throwable error = PayResultUtils.exceptionOrNull(result);
                        if (error != null) {
                            reply.reply(AppUtils.wrapError(error));
                        }
                        else {
                            reply.reply(ListFactory.wrapResult(result));
                        }
                    }
                }
                catch (final Exception ex) {
                    final CacheClearResult result = new CacheClearResult(0L, ex.getMessage(), false);
                    final Throwable error = PayResultUtils.exceptionOrNull(result);
                    if (error != null) {
                        reply.reply(AppUtils.wrapError(error));
                    }
                    else {
                        reply.reply(ListFactory.wrapResult(result));
                    }
                }
                return;
            }
            case 17: {
                final CacheManagerPlugin cacheManagerPlugin = (CacheManagerPlugin) this.target;
                final BasicMessageChannel.Reply reply = ((ReplyDispatcher) this.argument).reply;
                try {
                    final Context context = cacheManagerPlugin.getContext();
                    if (context == null) {
                        final Throwable error = PayResultUtils.exceptionOrNull(ResultFactory.createFailure(new Exception("Context is null")));
                        if (error != null) {
                            reply.reply(AppUtils.wrapError(error));
                        }
                        else {
                            reply.reply(ListFactory.wrapResult(null));
                        }
                    }
                    else {
                        // Only the external cache is measured. Its size fills the first and last
                        // fields, the other three stay 0, and a missing directory reports 0.
                        long size = 0L;
                        File externalCacheDir = context.getExternalCacheDir();
                        if (externalCacheDir != null) {
                            if (!externalCacheDir.exists()) {
                                externalCacheDir = null;
                            }
                            if (externalCacheDir != null) {
                                size = CacheManagerPlugin.directorySize(externalCacheDir);
                            }
                        }
                        final CacheSizeInfo sizeInfo = new CacheSizeInfo(size, 0L, 0L, 0L, size);
                        final Throwable error = PayResultUtils.exceptionOrNull(sizeInfo);
                        if (error != null) {
                            reply.reply(AppUtils.wrapError(error));
                        }
                        else {
                            reply.reply(ListFactory.wrapResult(sizeInfo));
                        }
                    }
                }
                catch (final Exception ex) {
                    final Throwable error = PayResultUtils.exceptionOrNull(ResultFactory.createFailure(ex));
                    if (error != null) {
                        reply.reply(AppUtils.wrapError(error));
                    }
                    else {
                        reply.reply(ListFactory.wrapResult(null));
                    }
                }
                return;
            }
            case 18: {
                final RequestCompleteHolder requestCompleteHolder = (RequestCompleteHolder) this.target;
                final TotalCaptureResult totalCaptureResult = (TotalCaptureResult) this.argument;
                // Matches are collected first and removed after the loop, because removing from
                // the HashSet while iterating it would throw ConcurrentModificationException.
                final HashSet matched = new HashSet<>();
                final HashSet pending = (HashSet) requestCompleteHolder.pendingChecks;
                for (final CaptureCheck check : (HashSet<CaptureCheck>) pending) {
                    if (check.matches(totalCaptureResult)) {
                        matched.add(check);
                    }
                }
                if (!matched.isEmpty()) {
                    pending.removeAll(matched);
                }
                return;
            }
            case 19: {
                ((RequestHandler) this.target).handle((RequestData) this.argument);
                return;
            }
            case 20: {
                final Surface surface = (Surface) this.target;
                final SurfaceTexture surfaceTexture = (SurfaceTexture) this.argument;
                surface.release();
                surfaceTexture.release();
                return;
            }
            case 21: {
                final CameraController controller = (CameraController) this.target;
                final String useCaseId = (String) this.argument;
                controller.debugLog("Use case " + useCaseId + " INACTIVE", null);
                final LinkedHashMap useCases = (LinkedHashMap) controller.attachState.useCases;
                // An inactive use case stays in the map while it is still attached. refreshSession
                // runs even when the id is unknown.
                if (useCases.containsKey(useCaseId)) {
                    final UseCaseInfo info = (UseCaseInfo) useCases.get(useCaseId);
                    info.active = false;
                    if (!info.attached) {
                        useCases.remove(useCaseId);
                    }
                }
                controller.refreshSession();
                return;
            }
            case 22: {
                ((StateDispatcher) this.target).dispatch((CameraEvent) this.argument);
                return;
            }
            case 23: {
                final CameraPresenceSource presenceSource = (CameraPresenceSource) this.target;
                final FutureCompleter completer = (FutureCompleter) this.argument;
                try {
                    final String[] cameraIds = ((CameraManagerWrapper) presenceSource.cameraManager).getCameraIdList();
                    final ArrayList cameras = new ArrayList<>(cameraIds.length);
                    for (int length = cameraIds.length, index = 0; index < length; ++index) {
                        // Each camera id becomes its own single-element identifier.
                        cameras.add(new CameraIdentifier(ListFactory.listOf(new String[] { cameraIds[index] }), null));
                    }
                    Log.d("Camera2PresenceSrc", "[FetchData] Refreshed camera list: " + CollectionUtils.join(cameras, null, null, null, null, 63));
                    presenceSource.update(cameras, null);
                    completer.set(cameras);
                }
                catch (final CameraAccessError accessError) {
                    Log.e("Camera2PresenceSrc", "[FetchData] Failed to get camera list for refresh.", accessError);
                    final CameraUnavailableError unavailable = new CameraUnavailableError(accessError);
                    presenceSource.update(null, unavailable);
                    completer.setException(unavailable);
                }
                return;
            }
            case 24: {
                final CameraSession session = (CameraSession) this.target;
                final StateObserver observer = (StateObserver) this.argument;
                session.controller().observers().remove(observer);
                return;
            }
            case 25: {
                final CameraHandle handle = (CameraHandleImpl) this.target;
                final CameraObserver observer = (CameraObserver) this.argument;
                handle.observable().addObserver(observer);
                return;
            }
            case 26: {
                final CameraRegistry registry = (CameraRegistry) this.target;
                final CameraSession session = (CameraSession) this.argument;
                // Once the last releasing session is removed, the release future is completed and
                // both fields are set to null under the same lock.
                synchronized (registry.lock) {
                    registry.releasingCameras.remove(session);
                    if (registry.releasingCameras.isEmpty()) {
                        registry.releaseCompleter.set(null);
                        registry.releaseCompleter = null;
                        registry.releaseFuture = null;
                    }
                }
                return;
            }
            case 27: {
                final CameraRuntime runtime = (CameraRuntime) this.target;
                final FutureCompleter completer = (FutureCompleter) this.argument;
                final CameraCoordinator coordinator = runtime.coordinator;
                final CameraStateTable stateTable = coordinator.stateTable;
                // The state table is reset under its own lock, and the session tracker is reset
                // afterwards outside it.
                synchronized (stateTable.lock) {
                    stateTable.cameraStates.clear();
                    stateTable.openRequests.clear();
                    stateTable.pendingListeners.clear();
                    stateTable.listeners.clear();
                    stateTable.openCount = 0;
                }
                coordinator.sessionTracker.reset();
                // With no handler thread, the executor is left running. The completer is still
                // set.
                if (runtime.handlerThread != null) {
                    final Executor executor = runtime.executor;
                    if (executor instanceof CameraThreadPool) {
                        final CameraThreadPool threadPool = (CameraThreadPool) executor;
                        // The shutdown check happens under the pool lock, so shutdown is requested
                        // only once.
                        synchronized (threadPool.lock) {
                            if (!threadPool.delegate.isShutdown()) {
                                threadPool.delegate.shutdown();
                            }
                        }
                    }
                    runtime.handlerThread.quit();
                }
                completer.set(null);
                return;
            }
            case 28: {
                final String eventName = (String) this.target;
                final Bundle parameters = (Bundle) this.argument;
                // Forwarding follows the same rule: skipped while EventForwarder is blocked, with
                // failures reported rather than thrown.
                if (!ReflectionUtil.isBlocked(EventForwarder.class)) {
                    try {
                        final Context context = SdkContext.applicationContext();
                        new EventLogger(context, null).logEvent(eventName, parameters);
                    }
                    catch (final Throwable t) {
                        ReflectionUtil.report(t, EventForwarder.class);
                    }
                }
                return;
            }
            default: {
                final PayActivity payActivity = (PayActivity) this.target;
                final LifecycleAction action = (LifecycleAction) this.argument;
                payActivity.getLifecycle().addObserver(new LifecycleHook(0, action, payActivity));
                return;
            }
        }
    }
}
