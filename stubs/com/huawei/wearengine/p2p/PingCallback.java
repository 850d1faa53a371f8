// Stand-in for Huawei WearEngine's PingCallback (not served by any registry): only the members this app calls.
package com.huawei.wearengine.p2p;

public interface PingCallback {
    void onPingResult(int result);
}
