// Stand-in for Huawei WearEngine's Device (not served by any registry): only the members this app calls.
package com.huawei.wearengine.device;

public class Device {
    private final String name;
    private final boolean connected;

    public Device(String name, boolean connected) {
        this.name = name;
        this.connected = connected;
    }

    public String getName() { return name; }

    public boolean isConnected() { return connected; }
}
