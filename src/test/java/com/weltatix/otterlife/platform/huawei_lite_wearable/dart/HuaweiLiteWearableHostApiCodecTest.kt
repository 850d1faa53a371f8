/*
 * Checks that HuaweiLiteWearableHostApiCodec encodes a list holding WearableDevice values and a
 * null, and decodes the same buffer back to an equal list.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HuaweiLiteWearableHostApiCodecTest {
    @Test
    fun devicesRoundTripAsDartReadsThem() {
        val devices = listOf(WearableDevice("Watch GT", true), WearableDevice("Band 9", false))
        val buffer = HuaweiLiteWearableHostApiCodec.encodeMessage(listOf(devices, null))
        // flip moves the read position back to zero, so decoding starts at the first encoded byte.
        buffer.flip()
        assertEquals(listOf(devices, null), HuaweiLiteWearableHostApiCodec.decodeMessage(buffer))
    }
}
