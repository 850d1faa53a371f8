// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package com.oplus.ocs.wearengine.bean

import com.oplus.ocs.wearengine.common.Result
import com.oplus.ocs.wearengine.common.Status

class ServiceVersionParcelable(val version: Int, val minVersion: Int, override val status: Status) : Result {
    constructor(version: Int, minVersion: Int) : this(version, minVersion, Status.SUCCESS)
    constructor(status: Status) : this(-1, -1, status)
}
