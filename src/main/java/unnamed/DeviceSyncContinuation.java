/*
 * Continuation for the owner's sendMessageToDevices. It carries fields for a device iterator, the
 * current Device and P2pClient, a device name and a step counter, all reachable by that method
 * because it receives this object.
 */
package unnamed;

import com.huawei.wearengine.device.Device;
import com.huawei.wearengine.p2p.P2pClient;

import java.util.Iterator;

public final class DeviceSyncContinuation extends Continuation2 {
    public String deviceName;
    public Object result;
    public int step;
    public final HuaweiDeviceCommunicator owner;
    public Iterator devices;
    public Device device;
    public P2pClient p2pClient;
    public int label;

    public DeviceSyncContinuation(HuaweiDeviceCommunicator owner, Continuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in the sign bit changes label for the re-entered call while keeping its low bits.
        this.label |= Integer.MIN_VALUE;
        return owner.sendMessageToDevices(null, this);
    }
}
