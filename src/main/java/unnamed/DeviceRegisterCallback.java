/*
 * Logs the outcome of one device registration under the tag HuaweiWearEngineManager. A single
 * object serves as both the success listener and the failure listener, and both messages name the
 * device given at construction.
 */
package unnamed;

import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.wearengine.device.Device;

/**
 * 设备注册回调类，记录设备注册成功或失败的日志
 */
public final class DeviceRegisterCallback implements OnSuccessListener<Void>, OnFailureListener {
    
    // 设备对象，日志中使用其名称
    public final Device device;

    /**
     * 构造函数
     * @param device 设备对象
     */
    public DeviceRegisterCallback(Device device) {
        // The device is kept so both callbacks can name it. getName is called only at log time, so
        // a null device throws inside whichever callback runs.
        this.device = device;
    }

    /**
     * 错误回调方法
     * 当设备注册失败时被调用，记录错误日志
     * 
     * @param errorException 错误异常对象
     */
    @Override
    public void onFailure(Exception errorException) {
        // 记录设备注册失败的错误信息
        String errorMessage = "注册设备失败: " + device.getName() + ", 错误: " + errorException;
        // The exception is joined into the message by concatenation, so its toString appears in
        // the log but its stack trace does not.
        Log.e("HuaweiWearEngineManager", errorMessage);
    }

    /**
     * 成功回调方法
     * 当设备注册成功时被调用，记录成功日志
     * 
     * @param voidResult Void类型的空结果参数
     */
    @Override
    public void onSuccess(Void voidResult) {
        // 记录设备注册成功的日志信息
        Log.d("HuaweiWearEngineManager", "注册设备成功: " + device.getName());
    }
}
