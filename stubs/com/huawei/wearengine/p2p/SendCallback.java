// Stand-in for Huawei WearEngine's SendCallback (not served by any registry): only the members this app calls.
package com.huawei.wearengine.p2p;

public interface SendCallback {
    void onSendResult(int resultCode);

    void onSendProgress(long progress);
}
