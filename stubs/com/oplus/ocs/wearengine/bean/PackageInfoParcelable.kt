// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package com.oplus.ocs.wearengine.bean

import com.oplus.ocs.wearengine.common.Result
import com.oplus.ocs.wearengine.common.Status

class PackageInfoParcelable(val versionCode: Int, val versionName: String, override val status: Status) : Result {
    constructor(versionCode: Int, versionName: String) : this(versionCode, versionName, Status.SUCCESS)
    constructor(status: Status) : this(-1, "", status)
}
