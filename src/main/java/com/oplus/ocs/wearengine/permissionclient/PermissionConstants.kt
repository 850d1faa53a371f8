package com.oplus.ocs.wearengine.permissionclient

/**
 * Static constant of P2P permission.
 * <p>Static constant of P2P permission.
 */
object PermissionConstants {
    /**
     * Permission of P2P data exchange.
     */
    const val PERMISSION_P2P_DATA_EXCHANGE = "oplus.ocs.wearengine.permission.P2P_DATA_EXCHANGE"

    /**
     * Permission of P2P device Info.
     */
    const val PERMISSION_P2P_DEVICE_INFO = "oplus.ocs.wearengine.permission.P2P_DEVICE_INFO"
}
