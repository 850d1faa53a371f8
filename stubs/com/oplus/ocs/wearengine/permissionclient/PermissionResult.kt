// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package com.oplus.ocs.wearengine.permissionclient

import com.oplus.ocs.wearengine.common.Result

interface PermissionResult : Result {
    fun getPermissionInfo(): java.util.ArrayList<PermissionInfo>
}
