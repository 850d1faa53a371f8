// Stand-in for Huawei WearEngine's P2pClient (not served by any registry): only the members this app calls.
// Talks to the one in-memory watch of com.huawei.wearengine.HiWear.
package com.huawei.wearengine.p2p;

import com.huawei.hmf.tasks.Task;
import com.huawei.wearengine.HiWear;
import com.huawei.wearengine.device.Device;

public class P2pClient {
    private String peerPkgName;
    private String peerFingerPrint;

    public P2pClient setPeerPkgName(String peerPkgName) { this.peerPkgName = peerPkgName; return this; }

    /**
     * Kept but never checked here; WearEngine uses it with the package name to identify the watch
     * app.
     */
    public P2pClient setPeerFingerPrint(String peerFingerPrint) { this.peerFingerPrint = peerFingerPrint; return this; }

    public Task<Boolean> isAppInstalled(Device device, String pkgName) {
        return Task.success(HiWear.watch().devices.contains(device) && HiWear.watch().installedPackages.contains(pkgName));
    }

    public Task<Void> ping(Device device, PingCallback callback) {
        HiWear.Watch watch = HiWear.watch();
        callback.onPingResult(watch.installedPackages.contains(peerPkgName) ? watch.pingResult : 200);
        return Task.success(null);
    }

    public Task<Void> send(Device device, Message message, SendCallback callback) {
        HiWear.Watch watch = HiWear.watch();
        if (watch.sendResult == 207) {
            watch.record(device, peerPkgName, message);
            // A file gets a single progress report of 100; WearEngine reports progress as the
            // transfer goes.
            if (message.getType() == Message.MESSAGE_TYPE_FILE) callback.onSendProgress(100);
        }
        callback.onSendResult(watch.sendResult);
        return Task.success(null);
    }

    public Task<Void> registerReceiver(Device device, Receiver receiver) {
        if (!HiWear.watch().receivers.contains(receiver)) HiWear.watch().receivers.add(receiver);
        return Task.success(null);
    }

    public Task<Void> unregisterReceiver(Receiver receiver) {
        HiWear.watch().receivers.remove(receiver);
        return Task.success(null);
    }
}
