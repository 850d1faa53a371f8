/*
 * MessageManager for watches reached through the HiWear P2P client. register rebuilds the shared
 * state held in HuaweiWearManager's static fields from this context, then starts device
 * registration asynchronously on that manager's coroutine scope. unregister detaches whatever
 * handler pool is stored there from the P2P client. Both methods act on process-wide state, so two
 * connectors built with different contexts overwrite each other's setup.
 */
package unnamed;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.wearengine.HiWear;
import com.weltatix.otterlife.connect.MessageHandler;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class HuaweiWearConnector implements MessageManager {
    public final Context context;

    public HuaweiWearConnector(final Context context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return "Huawei";
    }

    @Override
    public void register() {
        // Each call overwrites HuaweiWearManager's static fields, replacing any earlier instances. All of them
        // are assigned before the registrar is launched.
        HuaweiWearManager manager = HuaweiWearManager.INSTANCE;
        Context context = this.context;
        HuaweiWearManager.context = context;
        HuaweiWearManager.huaweiDeviceCommunicator = new HuaweiDeviceCommunicator(context);
        CoroutineScope scope = HuaweiWearManager.scope;
        HuaweiWearManager.taskQueueManager = new TaskQueueManager(scope, manager);
        HuaweiWearManager.messageHandler = new MessageHandler(context, scope, manager, null);
        // launch returns at once and registration runs later on the shared scope, so register can
        // return before any device is registered.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new HuaweiDeviceRegistrar().register(c));
    }

    @Override
    public void unregister() {
        // Unregisters whatever handlerPool holds at this moment. ChannelHandlerGroup(2) and (3) are attached to the
        // result.
        Task<Void> result = HiWear.getP2pClient(this.context).unregisterReceiver(HuaweiWearManager.handlerPool);
        result.addOnSuccessListener(new ChannelHandlerGroup(2));
        result.addOnFailureListener(new ChannelHandlerGroup(3));
    }

}
