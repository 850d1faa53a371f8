// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package com.oplus.ocs.wearengine.common

object CommonStatusCodes {
    @JvmStatic
    fun getStatusCodeString(code: Int): String = if (code == 0) "SUCCESS" else "STATUS_CODE_$code"
}
