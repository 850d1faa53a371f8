// Stand-in for Huawei WearEngine's DeviceClient (not served by any registry): only the members this app calls.
// Answers from the one in-memory watch of com.huawei.wearengine.HiWear.
package com.huawei.wearengine.device;

import com.huawei.hmf.tasks.Task;
import com.huawei.wearengine.HiWear;
import java.util.ArrayList;
import java.util.List;

public class DeviceClient {
    public Task<List<Device>> getBondedDevices() {
        return Task.success(new ArrayList<>(HiWear.watch().devices));
    }
}
