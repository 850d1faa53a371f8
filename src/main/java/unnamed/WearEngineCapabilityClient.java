/*
 * Gives each capability query a Task2 by passing an action object, a matching failure-result
 * constant, a flag and the number 24 to TN0.c. The five methods that take enableTimeout pass true
 * for the flag, and the other four pass false. execute packs a message, a failure handler, a
 * boolean and a long into a PendingRequest and submits it to the dispatcher given at construction.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import com.oplus.ocs.wearengine.capabilityclient.CapabilityClient;

/**
 * WearEngine能力客户端实现类
 * 
 * 本类继承自CapabilityClient并实现RequestExecutor接口
 */
public final class WearEngineCapabilityClient extends CapabilityClient implements RequestExecutor {
    // 能力管理器代理，用于提交请求
    public final CapabilityManagerProxy2 dispatcher;

    /**
     * 构造函数
     * @param context Android上下文
     * @param dispatcher 能力管理器代理实例
     */
    public WearEngineCapabilityClient(Context context, CapabilityManagerProxy2 dispatcher) {
        // Only the dispatcher is kept; the context parameter is not stored.
        this.dispatcher = dispatcher;
    }

    /**
     * 尝试打开URL
     * @param url 要打开的URL
     * @return 包含操作结果的任务
     */
    @Override
    public final Task2 tryOpenUrl(String url, boolean enableTimeout) {
        // A null url throws here, before any request object is built.
        Intrinsics.checkNotNullParameter(url, "url");
        // CapabilityRequestAction is chosen by its last argument: 2 here, 0 for checkInstalled and
        // 1 for getPackageInfo.
        return TN0.c(this, new CapabilityRequestAction(this, url, enableTimeout, 2), FailedResultFactory.tryOpenUrlFailure, true, 24);
    }

    /**
     * 检查应用是否已安装
     * @param targetPackageName 要检查的包名
     * @return 包含操作结果的任务
     */
    @Override
    public final Task2 checkInstalled(boolean enableTimeout, String targetPackageName) {
        Intrinsics.checkNotNullParameter(targetPackageName, "targetPackageName");
        // Uses request action kind 0, paired with its own failure-result constant.
        return TN0.c(this, new CapabilityRequestAction(this, targetPackageName, enableTimeout, 0), FailedResultFactory.checkInstalledFailure, true, 24);
    }

    /**
     * 获取设备模块信息
     * @return 包含设备模块信息的任务
     */
    @Override
    public final Task2 getDeviceModule() {
        // CapabilityQueryAction kind 2 is the device-module query; kinds 0 and 1 serve battery
        // info and the bound-device list.
        return TN0.c(this, new CapabilityQueryAction(this, 2), FailedResultFactory.deviceModuleFailure, false, 24);
    }

    /**
     * 获取包信息
     * @param targetPackageName 要获取信息的包名
     * @return 包含包信息的任务
     */
    @Override
    public final Task2 getPackageInfo(boolean enableTimeout, String targetPackageName) {
        Intrinsics.checkNotNullParameter(targetPackageName, "targetPackageName");
        // Uses request action kind 1, which differs from checkInstalled only in that kind and in
        // the failure constant.
        return TN0.c(this, new CapabilityRequestAction(this, targetPackageName, enableTimeout, 1), FailedResultFactory.packageInfoFailure, true, 24);
    }

    /**
     * 获取电池信息
     * @return 包含电池信息的任务
     */
    @Override
    public final Task2 getBatteryInfo() {
        // Uses query action kind 0 and passes false, like the other methods that take no
        // enableTimeout.
        return TN0.c(this, new CapabilityQueryAction(this, 0), FailedResultFactory.batteryInfoFailure, false, 24);
    }

    /**
     * 获取绑定设备列表
     * @return 包含绑定设备列表的任务
     */
    @Override
    public final Task2 getBindDeviceList() {
        // Uses query action kind 1.
        return TN0.c(this, new CapabilityQueryAction(this, 1), FailedResultFactory.bindDeviceListFailure, false, 24);
    }

    /**
     * 尝试唤醒
     * @param action 唤醒动作
     * @param extraName 附加参数名
     * @param extraValue 附加参数值
     * @param targetPackageName 目标包名
     * @return 包含操作结果的任务
     */
    @Override
    public final Task2 tryAwaken(String action, int duration, String extraName, String extraValue, boolean enableTimeout, String targetPackageName) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(extraName, "extraName");
        Intrinsics.checkNotNullParameter(extraValue, "extraValue");
        Intrinsics.checkNotNullParameter(targetPackageName, "targetPackageName");
        // All four string arguments are null-checked above. Only tryAwaken builds a dedicated
        // action that also carries the duration and the extra name and value.
        return TN0.c(this, new TryAwakenAction(enableTimeout, targetPackageName, this, action, duration, extraName, extraValue), FailedResultFactory.tryAwakenFailure, true, 24);
    }

    /**
     * 通过能力管理器代理提交请求
     * @return 包含请求结果的任务
     */
    @Override
    public final CompletableTask2 execute(BH message, BH fail, boolean duration, long targetClassIdx) {
        // Only fail is null-checked; message may be null when it reaches PendingRequest.
        Intrinsics.checkNotNullParameter(fail, "fail");
        PendingRequest request = new PendingRequest(message, fail, duration, targetClassIdx);
        // The second argument to submit is always null here.
        return dispatcher.submit(request, null);
    }

    /**
     * 获取自身服务版本
     * @return 包含服务版本信息的任务
     */
    @Override
    public final Task2 getSelfServiceVersion() {
        // Unlike the other methods, the action slot receives a FailedResultFactory constant rather
        // than a newly built action object.
        return TN0.c(this, FailedResultFactory.serviceVersionFailure, FailedResultFactory.selfServiceVersionFailure, false, 24);
    }

    /**
     * 获取服务版本
     * @return 包含服务版本信息的任务
     */
    @Override
    public final Task2 getServiceVersion(boolean enableTimeout) {
        // The action object here is a VersionQueryFunction that carries the enableTimeout flag.
        return TN0.c(this, new VersionQueryFunction(this, enableTimeout), FailedResultFactory.serviceVersionQueryFailure, true, 24);
    }
}
