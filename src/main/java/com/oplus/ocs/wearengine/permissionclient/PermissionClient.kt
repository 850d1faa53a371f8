package com.oplus.ocs.wearengine.permissionclient

import unnamed.Task

/**
 * This class is provided to the developer to manage P2P permission, and includes requesting, checking permissions interface.
 * <p>This class is provided to the developer to manage P2P permission, and includes requesting, checking permissions interface.
 */
abstract class PermissionClient {
    /**
     * Requests permissions.
     *
     * @param permissionTip String
     * @param permissions Array<String>
     * @return Task<Boolean>
     */
    abstract fun requestPermission(permissionTip: String, permissions: Array<String>): Task<Boolean>?

    /**
     * Checks permissions.
     *
     * @param permissions Array<String>
     * @return Task<Map<String, Boolean>>
     */
    abstract fun checkPermission(permissions: Array<String>): Task<Map<String, Boolean>>?
}
