// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package com.oplus.ocs.wearengine.capabilityclient

data class PackageInfo(val versionCode: Int, val versionName: String)
