/*
 * Bridges app requests to a connected watch through static shared state: a context, a task queue,
 * a device communicator and a message handler, all assigned from outside before use. Most methods
 * throw an uninitialized-property exception when the one they need is still null. Immediate
 * messages (status, pong, raw data) are serialized and sent through the communicator. History
 * files (stress, mood, home data) are handed to the task queue under fixed file names. The package
 * at supportedPackages index 1 selects a device path that gets a full home-data resend and
 * untrimmed histories. Suspending methods return either the coroutine-suspended marker or Unit.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.weltatix.otterlife.connect.MessageHandler;
import com.weltatix.otterlife.connect.WatchMessage;
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.WearableMood;
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.WearableStress;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.SupervisorKt;

public final class HuaweiWearManager implements ConnectionHandler {

    /**
     * execute goes ahead when either this or the request's own context is set; the save methods
     * pass this value to the queue even when it is null.
     */
    public static Context context;
    /**
     * Must be assigned before releaseResources or any save method runs; onReceiverUnregistered is
     * the only reader that tolerates null.
     */
    public static TaskQueueManager taskQueueManager;
    /**
     * When null, getDeviceId falls back to supportedPackages index 0, while execute, sendStatus
     * and replyPong throw.
     */
    public static HuaweiDeviceCommunicator huaweiDeviceCommunicator;
    /**
     * The overridden methods read only static fields, so every instance behaves identically.
     */
    public static final HuaweiWearManager INSTANCE = new HuaweiWearManager();

    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling its siblings, and the IO
     * dispatcher runs children off the main thread.
     */
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
    /**
     * Read only by sendAddedRecordNotice on the index-1 device path.
     */
    public static MessageHandler messageHandler;

    public static final ChannelHandlerGroup handlerPool = new ChannelHandlerGroup(1);

    /**
     * Requires taskQueueManager to be set. The queue is shut down first, and then the running
     * children of the shared scope are cancelled; the scope itself stays usable.
     */
    public static void releaseResources() {
        TaskQueueManager taskQueueManager1 = taskQueueManager;
        if (taskQueueManager1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("taskQueueManager");
            throw null;
        }
        taskQueueManager1.shutdown();


        JobKt.cancelChildren(scope.getCoroutineContext(), null);
        Log.d("HuaweiWearEngineManager", "资源已清理");
    }

    /**
     * The watch no longer delivers to handlerPool: pending files for it are dropped.
     */
    public static void onReceiverUnregistered() {
        // Unlike releaseResources, a missing queue is not an error here; only the log line runs.
        if (taskQueueManager != null) {
            taskQueueManager.shutdown();
        }
        Log.d("HuaweiWearEngineManager", "接收器已注销");
    }

    /**
     * Returns the communicator's target package, or index 0 of supportedPackages with no
     * communicator. In that case the comparisons against index 1 elsewhere fail, so records are
     * trimmed and status messages are sent.
     */
    public static String getDeviceId() {
        if (huaweiDeviceCommunicator != null) {
            return huaweiDeviceCommunicator.targetPackage;
        } else {
            return (String) HuaweiDeviceCommunicator.supportedPackages.get(0);
        }
    }

    /**
     * Returns Boolean.FALSE on a missing context or empty data, otherwise whatever
     * sendDataToDevices returns, which may be the suspension marker. request.context is checked
     * but never passed on.
     */
    @Override
    public final Object execute(ExecuteRequest request, Continuation<Object> continuation) {
        // 使用 request 中的 data 字段发送数据

        if (request.context == null && context == null) {
            Log.e("HuaweiWearEngineManager", "Context 未设置");
            return Boolean.FALSE;
        }
        String dataToSend = request.data;
        // Null and "" are treated the same, and both return before the communicator check. An
        // unset communicator therefore goes unnoticed when there is nothing to send.
        if (dataToSend == null || dataToSend.length() == 0) {
            Log.w("HuaweiWearEngineManager", "发送数据为空，跳过执行");
            return Boolean.FALSE;
        }
        // 发送数据
        HuaweiDeviceCommunicator huaweiDeviceCommunicator1 = huaweiDeviceCommunicator;
        if (huaweiDeviceCommunicator1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("huaweiDeviceCommunicator");
            throw null;
        }
        return huaweiDeviceCommunicator1.sendDataToDevices(dataToSend, request.fileName, continuation);
    }

    @Override
    public final Object sendAddedRecordNotice(String message, String content, Continuation<? super Unit> continuation) {
        // On the index-1 device, message and content are ignored and the whole home data set is
        // resent instead of a status.
        if (Intrinsics.areEqual(getDeviceId(), HuaweiDeviceCommunicator.supportedPackages.get(1))) {
            Log.i("HuaweiWearEngineManager", "智能表记录添加成功，重新发送全量首页数据");
            MessageHandler messageHandler1 = messageHandler;
            if (messageHandler1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("messageHandler");
                throw null;
            }
            HomeFetchFunction function = new HomeFetchFunction(true);
            Log.i("MessageHandler", "准备发送首页数据 (Lazy)");
            // Fire-and-forget: launch returns at once on the message handler's scope, so this
            // method returns Unit before the sync runs. Any failure stays in that scope and does
            // not reach the caller.
            BuildersKt.launch(messageHandler1.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> SyncSuspendTaskKt.syncSuspendTask(messageHandler1, function, true, c));
            return Unit.INSTANCE;
        } else {
            Log.i("HuaweiWearEngineManager", "运动表记录添加成功，发送成功消息");
            // message becomes the WatchMessage type and content its data.
            Object result = sendStatus(message, content, continuation);
            // The caller gets either IntrinsicsKt.getCOROUTINE_SUSPENDED() unchanged or Unit.INSTANCE. Any
            // other send result is discarded.
            if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                result = Unit.INSTANCE;
            }
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
            return Unit.INSTANCE;
        }
    }

    @Override
    public final Object sendStatus(String type, String data, Continuation<? super Unit> continuation) {
        // The pair is serialized with JsonParser.toJson, and that JSON text is what the
        // communicator sends.
        WatchMessage msg = new WatchMessage(type, data);
        HuaweiDeviceCommunicator huaweiDeviceCommunicator1 = huaweiDeviceCommunicator;
        if (huaweiDeviceCommunicator1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("huaweiDeviceCommunicator");
            throw null;
        }
        // Same result handling as in onRecordAdded: only IntrinsicsKt.getCOROUTINE_SUSPENDED() passes through.
        Object result = huaweiDeviceCommunicator1.sendMessageToDevices(JsonParser.toJson(msg), (Continuation) continuation);
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            result = Unit.INSTANCE;
        }
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object saveStress(WearableStress data, Continuation<? super Unit> callback) {
        WearableStress validatedData = data;

        // 非智能表：去除空记录并截取 10 条
        if (!Intrinsics.areEqual(getDeviceId(), HuaweiDeviceCommunicator.supportedPackages.get(1))) {
            Iterable stressRecords = data.getStress();
            List cleanedList;
            if (stressRecords != null) {
                ArrayList arrayList = new ArrayList();
                for (Object element : stressRecords) {
                    if (element != null) {
                        arrayList.add(element);
                    }
                }
                cleanedList = CollectionsKt.takeLast(arrayList, 10);
            } else {
                cleanedList = null;
            }

            validatedData = data.copy(cleanedList);
        }

        // May be null; it is forwarded to the queue unchecked.
        Context context2 = context;

        String json = JsonParser.toJson(validatedData);
        TaskQueueManager taskQueueManager1 = taskQueueManager;
        if (taskQueueManager1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("taskQueueManager");
            throw null;
        }
        // enqueue takes no continuation and is called as a plain method, so this method does not
        // wait on the queue and ends up returning Unit.
        taskQueueManager1.enqueue(context2, json, "stress_history.json", false, null);
        Object result = Unit.INSTANCE;
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            result = Unit.INSTANCE;
        }
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object replyPong(Continuation<? super Unit> continuation) {
        // A pong carries no data; its type alone answers the device.
        WatchMessage msg = new WatchMessage("pong", null);
        HuaweiDeviceCommunicator huaweiDeviceCommunicator1 = huaweiDeviceCommunicator;
        if (huaweiDeviceCommunicator1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("huaweiDeviceCommunicator");
            throw null;
        }
        Object result = huaweiDeviceCommunicator1.sendMessageToDevices(JsonParser.toJson(msg), (Continuation) continuation);
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            result = Unit.INSTANCE;
        }
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object saveMood(WearableMood data, Continuation<? super Unit> callback) {
        WearableMood validatedData = data;

        // 非智能表：去除空记录并截取 10 条
        if (!Intrinsics.areEqual(getDeviceId(), HuaweiDeviceCommunicator.supportedPackages.get(1))) {
            Iterable newList = data.getMoodRecords();


            // Unlike saveStress, a null mood list throws here instead of being copied as null.
            Intrinsics.checkNotNullParameter(newList, "<this>");
            ArrayList arrayList = new ArrayList();
            for (Object element : newList) {
                if (element != null) {
                    arrayList.add(element);
                }
            }
            // Same rule as for stress: for example, 12 non-null records trim to the last 10.
            List cleanedList = CollectionsKt.takeLast(arrayList, 10);


            validatedData = data.copy(cleanedList);
        }

        Context currentContext = context;

        String json = JsonParser.toJson(validatedData);
        TaskQueueManager taskQueueManager1 = taskQueueManager;
        if (taskQueueManager1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("taskQueueManager");
            throw null;
        }
        // Mood history uses its own file name, so it does not overwrite the stress file in the
        // queue.
        taskQueueManager1.enqueue(currentContext, json, "emotion_history.json", false, null);
        Object result = Unit.INSTANCE;
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            result = Unit.INSTANCE;
        }
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object saveHomeData(HomeFetchFunction data, boolean fullSync, Continuation<? super Unit> continuation) {
        TaskQueueManager taskQueueManager1 = taskQueueManager;
        if (taskQueueManager1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("taskQueueManager");
            throw null;
        }
        // No JSON is built here and there is no device check or trimming. The queue receives
        // fullSync and a function that wraps data in a HomeDataFetcher and calls fetch with the
        // continuation it is given.
        taskQueueManager1.enqueue(context, null, "home_data.json", fullSync, c -> new HomeDataFetcher(data).fetch(c));
        Object result = Unit.INSTANCE;
        // Unlike the other saves, a non-suspended result is not inspected before
        // Unit.INSTANCE is returned.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
