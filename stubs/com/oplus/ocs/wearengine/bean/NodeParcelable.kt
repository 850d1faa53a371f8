// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package com.oplus.ocs.wearengine.bean

import com.oplus.ocs.wearengine.common.Result
import com.oplus.ocs.wearengine.common.Status

class NodeParcelable(val nodeId: String?, override val status: Status) : Result {
    constructor(status: Status) : this(null, status)
}
