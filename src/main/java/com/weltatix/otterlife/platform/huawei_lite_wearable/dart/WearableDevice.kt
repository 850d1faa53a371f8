/*
 * Holds a device name and a connection flag. It converts them to and from a two-slot positional
 * list, and fromList and toList must keep the same slot order.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

data class WearableDevice (
    val name: String,
    val isConnected: Boolean
)
{
    companion object {
        fun fromList(list: List<Any?>): WearableDevice {
            val name = list[0] as String
            val isConnected = list[1] as Boolean
            return WearableDevice(name, isConnected)
        }
    }
    fun toList(): List<Any?> {
        return listOf<Any?>(
            name,
            isConnected,
        )
    }
}
