// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package com.oplus.ocs.wearengine.bean

import com.oplus.ocs.wearengine.common.Result
import com.oplus.ocs.wearengine.common.Status

class SendFileInfoParcelable(override val status: Status) : Result
