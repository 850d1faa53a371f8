/*
 * Declares an abstract client whose queries each return a nullable Task, so callers receive
 * results asynchronously and must handle a null Task as well as the nullable list payloads.
 * Subclasses implement every operation, and the defaults here only fix argument values such as
 * awake false and an empty targetPackageName.
 */
package com.oplus.ocs.wearengine.capabilityclient

import unnamed.Task

abstract class CapabilityClient {
  companion object {

    /**
     * AWAKEN_ACTIVITY and AWAKEN_SERVICE are the values for tryAwaken's awakenType, which defaults
     * to AWAKEN_ACTIVITY.
     */
    const val AWAKEN_ACTIVITY = 0

    const val AWAKEN_SERVICE = 1

  }

  abstract fun getDeviceModule(): Task<String>?

  abstract fun getSelfServiceVersion(): Task<String>?

  abstract fun getServiceVersion(awake: Boolean = false): Task<String>?

  abstract fun checkInstalled(
      awake: Boolean = false,
      targetPackageName: String = ""
  ): Task<Boolean>?

  abstract fun getBatteryInfo(): Task<Int>?

  abstract fun getPackageInfo(
      awake: Boolean = false,
      targetPackageName: String = ""
  ): Task<List<PackageInfo>?>?

  abstract fun tryOpenUrl(url: String, awake: Boolean = false): Task<Boolean>?

  abstract fun getBindDeviceList(): Task<List<String>?>?

  abstract fun tryAwaken(
      action: String,
      awakenType: Int = AWAKEN_ACTIVITY,
      extraName: String = "",
      extraValue: String = "",
      awake: Boolean = false,
      targetPackageName: String = ""
  ): Task<Boolean>?
}
