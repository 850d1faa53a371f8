// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package com.oplus.ocs.wearengine.capabilityclient

import com.oplus.ocs.wearengine.common.Result

interface BatteryInfo : Result {
    val currentBattery: Int
}
