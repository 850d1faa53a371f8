package unnamed;

import android.content.Context;
import android.util.Log;

import com.weltatix.otterlife.connect.MessageHandler;
import com.weltatix.otterlife.connect.WatchMessage;
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.WearableMood;
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.WearableStress;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton. All state is static and must be assigned before the send and save
 * methods run, because each one stops at an unset communicator, queue or handler.
 */
public final class HuaweiWearManager implements ConnectionHandler, ValueAction {

    public static Context context;
    public static TaskQueueManager taskQueueManager;
    public static HuaweiDeviceCommunicator huaweiDeviceCommunicator;
    public static final HuaweiWearManager INSTANCE = new HuaweiWearManager();

    public static final WorkScope scope = CoroutineHelper.createScope(AM0.D(ConnectionManager2.newJob(), DispatchersIo.IO));
    public static MessageHandler messageHandler;

    public static final MultiCallbackHandler handlerPool = new MultiCallbackHandler(1);

    /**
     * Requires taskQueueManager to be set. The queue is shut down first, and then the shared scope
     * is cancelled.
     */
    public static void releaseResources() {
        TaskQueueManager taskQueueManager1 = taskQueueManager;
        if (taskQueueManager1 == null) {
            VS.Q("taskQueueManager");
            throw null;
        }
        taskQueueManager1.shutdown();


        CoroutineHelper.cancel(scope, null);
        Log.d("HuaweiWearEngineManager", "资源已清理");
    }

    /**
     * Until a communicator is assigned, the first supported package is reported as the device id.
     */
    public static String getDeviceId() {
        if (huaweiDeviceCommunicator != null) {
            return huaweiDeviceCommunicator.targetPackage;
        } else {
            return (String) HuaweiDeviceCommunicator.supportedPackages.get(0);
        }
    }

    /**
     * Returns Boolean.FALSE without sending when neither the request nor this class has a context,
     * or when the data is null or empty. These checks run before the communicator is read.
     */
    @Override
    public final Object execute(SendRequest request, SendContinuation continuation) {
        // 使用 request 中的 data 字段发送数据

        if (request.context == null && context == null) {
            Log.e("HuaweiWearEngineManager", "Context 未设置");
            return Boolean.FALSE;
        }
        String dataToSend = request.data;
        if (dataToSend == null || dataToSend.length() == 0) {
            Log.w("HuaweiWearEngineManager", "发送数据为空，跳过执行");
            return Boolean.FALSE;
        }
        // 发送数据
        HuaweiDeviceCommunicator huaweiDeviceCommunicator1 = huaweiDeviceCommunicator;
        if (huaweiDeviceCommunicator1 == null) {
            VS.Q("huaweiDeviceCommunicator");
            throw null;
        }
        return huaweiDeviceCommunicator1.sendDataToDevices(dataToSend, request.options, continuation);
    }

    @Override
    public final Object onRecordAdded(String message, String content, ty0 continuation) {
        // A device id equal to the second supported package takes the smartwatch path. There the
        // full home data is resent asynchronously and no success message is sent.
        if (VS.i(getDeviceId(), HuaweiDeviceCommunicator.supportedPackages.get(1))) {
            Log.i("HuaweiWearEngineManager", "智能表记录添加成功，重新发送全量首页数据");
            MessageHandler messageHandler1 = messageHandler;
            if (messageHandler1 == null) {
                VS.Q("messageHandler");
                throw null;
            }
            HomeFetchFunction function = new HomeFetchFunction(messageHandler1, true, null);
            Log.i("MessageHandler", "准备发送首页数据 (Lazy)");
            // The home data is launched on the handler's own scope, so this method returns before
            // that send completes.
            PlatformUtils.async(messageHandler1.scope, null, new SyncSuspendTask(messageHandler1, function, true, null), 3);
            return UnitValue2.INSTANCE;
        } else {
            Log.i("HuaweiWearEngineManager", "运动表记录添加成功，发送成功消息");
            Object result = sendMessage(message, content, continuation);
            // The caller gets either yp.COROUTINE_SUSPENDED unchanged or UnitValue2.INSTANCE. Any
            // other send result is discarded.
            if (result != yp.COROUTINE_SUSPENDED) {
                result = UnitValue2.INSTANCE;
            }
            if (result == yp.COROUTINE_SUSPENDED) {
                return result;
            }
            return UnitValue2.INSTANCE;
        }
    }

    @Override
    public final Object sendMessage(String type, String data, ty0 continuation) {
        // The message is JSON-encoded before it is handed to the communicator.
        WatchMessage msg = new WatchMessage(type, data);
        HuaweiDeviceCommunicator huaweiDeviceCommunicator1 = huaweiDeviceCommunicator;
        if (huaweiDeviceCommunicator1 == null) {
            VS.Q("huaweiDeviceCommunicator");
            throw null;
        }
        // Same result handling as in onRecordAdded: only yp.COROUTINE_SUSPENDED passes through.
        Object result = huaweiDeviceCommunicator1.sendMessageToDevices(MessageJsonEncoder.encode(msg), continuation);
        if (result != yp.COROUTINE_SUSPENDED) {
            result = UnitValue2.INSTANCE;
        }
        if (result == yp.COROUTINE_SUSPENDED) {
            return result;
        }
        return UnitValue2.INSTANCE;
    }

    @Override
    public final Object saveStressHistory(WearableStress data, WearableStressSyncer callback) {
        WearableStress validatedData = data;

        // 非智能表：去除空记录并截取 10 条
        if (!VS.i(getDeviceId(), HuaweiDeviceCommunicator.supportedPackages.get(1))) {
            Iterable stressRecords = data.getStress();
            List cleanedList;
            // A null stress list is passed to copy as null and is not turned into an empty list.
            if (stressRecords != null) {
                ArrayList arrayList = new ArrayList();
                for (Object element : stressRecords) {
                    if (element != null) {
                        arrayList.add(element);
                    }
                }
                cleanedList = CollectionUtils.takeLastItems(10, arrayList);
            } else {
                cleanedList = null;
            }

            // Only the non-smartwatch path gets a trimmed copy. Smartwatch data is encoded exactly
            // as received.
            validatedData = data.copy(cleanedList);
        }

        // The static context is passed as it is here. The context check done in execute is not
        // applied.
        Context context2 = context;

        String json = MessageJsonEncoder.encode(validatedData);
        TaskQueueManager taskQueueManager1 = taskQueueManager;
        if (taskQueueManager1 == null) {
            VS.Q("taskQueueManager");
            throw null;
        }
        Object result = TaskQueueManager.saveDataDefault(taskQueueManager1, context2, json, "stress_history.json", false, null, callback, 16);
        if (result != yp.COROUTINE_SUSPENDED) {
            result = UnitValue2.INSTANCE;
        }
        if (result == yp.COROUTINE_SUSPENDED) {
            return result;
        }
        return UnitValue2.INSTANCE;
    }

    @Override
    public final Object sendPong(ConnectSyncContinuation continuation) {
        // A pong carries only its type and has no data payload.
        WatchMessage msg = new WatchMessage("pong", null);
        HuaweiDeviceCommunicator huaweiDeviceCommunicator1 = huaweiDeviceCommunicator;
        if (huaweiDeviceCommunicator1 == null) {
            VS.Q("huaweiDeviceCommunicator");
            throw null;
        }
        Object result = huaweiDeviceCommunicator1.sendMessageToDevices(MessageJsonEncoder.encode(msg), continuation);
        if (result != yp.COROUTINE_SUSPENDED) {
            result = UnitValue2.INSTANCE;
        }
        if (result == yp.COROUTINE_SUSPENDED) {
            return result;
        }
        return UnitValue2.INSTANCE;
    }

    @Override
    public final Object saveMoodHistory(WearableMood data, MoodSender callback) {
        WearableMood validatedData = data;

        // 非智能表：去除空记录并截取 10 条
        if (!VS.i(getDeviceId(), HuaweiDeviceCommunicator.supportedPackages.get(1))) {
            // The mood list is iterated directly, without the null branch used for stress records.
            Iterable newList = data.getMoodRecords();


            VS.p(newList, "<this>");
            ArrayList arrayList = new ArrayList();
            for (Object element : newList) {
                if (element != null) {
                    arrayList.add(element);
                }
            }
            List cleanedList = CollectionUtils.takeLastItems(10, arrayList);


            validatedData = data.copy(cleanedList);
        }

        Context currentContext = context;

        String json = MessageJsonEncoder.encode(validatedData);
        TaskQueueManager taskQueueManager1 = taskQueueManager;
        if (taskQueueManager1 == null) {
            VS.Q("taskQueueManager");
            throw null;
        }
        // Mood history goes to emotion_history.json and stress history to stress_history.json, so
        // the two never overwrite each other.
        Object result = TaskQueueManager.saveDataDefault(taskQueueManager1, currentContext, json, "emotion_history.json", false, null, callback, 16);
        if (result != yp.COROUTINE_SUSPENDED) {
            result = UnitValue2.INSTANCE;
        }
        if (result == yp.COROUTINE_SUSPENDED) {
            return result;
        }
        return UnitValue2.INSTANCE;
    }

    @Override
    public final Object saveHomeData(HomeFetchFunction data, boolean fullSync, SyncSuspendTask continuation) {
        TaskQueueManager taskQueueManager1 = taskQueueManager;
        if (taskQueueManager1 == null) {
            VS.Q("taskQueueManager");
            throw null;
        }
        // No JSON is passed. The content comes from HomeDataFetcher, and fullSync is forwarded
        // unchanged.
        Object result = TaskQueueManager.saveDataDefault(taskQueueManager1, context, null, "home_data.json", fullSync, new HomeDataFetcher(data, null), continuation, 2);
        // Unlike the other saves, a non-suspended result is not inspected before
        // UnitValue2.INSTANCE is returned.
        if (result == yp.COROUTINE_SUSPENDED) {
            return result;
        }
        return UnitValue2.INSTANCE;
    }
}
