// Stand-in for Huawei WearEngine's Receiver (not served by any registry): only the members this app calls.
package com.huawei.wearengine.p2p;

public interface Receiver {
    void onReceiveMessage(Message message);
}
