/*
 * Handles the outcome of one asynchronous record or data request, with kind picking which: 0
 * adding a meal record, 1 adding a water-intake record, 2 adding a mood record, 3 fetching stress
 * data, and any other value fetching mood data. A result whose value is a PayFailure is logged as
 * an error with its exception; otherwise the handler starts a follow-up task on the connection's
 * scope via PlatformUtils.async. For the two fetch kinds the successful value is also passed to
 * that task, and a null value is only logged as a warning.
 */
package unnamed;

import android.util.Log;

import com.weltatix.otterlife.connect.MessageHandler;
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.WearableMood;
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.WearableStress;

public final class MessageResultHandler implements RecordMapper {
    /**
     * Fixed at construction; selects the branch taken in invoke.
     */
    public final int kind;
    public final MessageHandler connection;

    public MessageResultHandler(MessageHandler connection, int i) {
        this.kind = i;
        this.connection = connection;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        // Result2.value carries either the success payload or a PayFailure, and each branch tells
        // them apart by that type check.
        Result2 result = (Result2) obj;
        switch (kind) {
            case 0:
                Object obj2 = result.value;
                if (!(obj2 instanceof PayFailure)) {
                    Log.i("MessageHandler", "添加饮食记录成功");
                    MessageHandler messageHandler = this.connection;
                    // After a meal record is added, MealRecordTask runs against the same
                    // connection; invoke does not wait for it.
                    PlatformUtils.async(messageHandler.scope, null, new MealRecordTask(messageHandler, null), 3);
                    break;
                } else {
                    Log.e("MessageHandler", "添加饮食记录失败: " + Result2.exceptionOf(obj2));
                    break;
                }
            case 1:
                Object obj3 = result.value;
                if (!(obj3 instanceof PayFailure)) {
                    Log.i("MessageHandler", "添加喝水记录成功");
                    MessageHandler messageHandler2 = this.connection;
                    PlatformUtils.async(messageHandler2.scope, null, new HydrationRecordWriter(messageHandler2, null), 3);
                    break;
                } else {
                    Log.e("MessageHandler", "添加喝水记录失败: " + Result2.exceptionOf(obj3));
                    break;
                }
            case 2:
                Object obj4 = result.value;
                if (!(obj4 instanceof PayFailure)) {
                    Log.i("MessageHandler", "添加心情记录成功");
                    MessageHandler messageHandler3 = this.connection;
                    PlatformUtils.async(messageHandler3.scope, null, new EmotionRecordSaver(messageHandler3, null), 3);
                    break;
                } else {
                    Log.e("MessageHandler", "添加心情记录失败: " + Result2.exceptionOf(obj4));
                    break;
                }
            case 3:
                Object obj5 = result.value;
                if (!(obj5 instanceof PayFailure)) {
                    // The cast assumes kind 3 is only paired with requests whose payload is
                    // WearableStress.
                    WearableStress wearableStress = (WearableStress) obj5;
                    if (wearableStress != null) {
                        Log.i("MessageHandler", "获取压力数据成功，开始发送");
                        MessageHandler messageHandler4 = this.connection;
                        // The fetched stress data is handed to WearableStressSyncer together with
                        // the connection.
                        PlatformUtils.async(messageHandler4.scope, null, new WearableStressSyncer(messageHandler4, wearableStress, null), 3);
                        break;
                    } else {
                        Log.w("MessageHandler", "压力数据为空");
                        break;
                    }
                } else {
                    Log.e("MessageHandler", "获取压力数据失败: " + Result2.exceptionOf(obj5));
                    break;
                }
            default:
                Object obj6 = result.value;
                if (!(obj6 instanceof PayFailure)) {
                    // Same pattern as kind 3, but the payload is cast to WearableMood and sent
                    // through MoodSender.
                    WearableMood wearableMood = (WearableMood) obj6;
                    if (wearableMood != null) {
                        Log.i("MessageHandler", "获取心情数据成功，开始发送");
                        MessageHandler messageHandler5 = this.connection;
                        PlatformUtils.async(messageHandler5.scope, null, new MoodSender(messageHandler5, wearableMood, null), 3);
                        break;
                    } else {
                        Log.w("MessageHandler", "心情数据为空");
                        break;
                    }
                } else {
                    Log.e("MessageHandler", "获取心情数据失败: " + Result2.exceptionOf(obj6));
                    break;
                }
        }
        // Every branch ends here, so the caller receives Unit whether the request succeeded,
        // failed or returned null.
        return kotlin.Unit.INSTANCE;
    }
}
