package com.weltatix.otterlife

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.sensorsdata.analytics.android.sdk.R as SensorsR

@RunWith(RobolectricTestRunner::class)
class PinnedIdsTest {
    @Test
    fun hardCodedIdsNameTheLinkedResources() {
        val res = RuntimeEnvironment.getApplication().resources
        assertEquals("sensors_analytics_loading", res.getResourceEntryName(SensorsR.id.sensors_analytics_loading))
        assertEquals(R.layout.sensors_analytics_dialog_loading, SensorsR.layout.sensors_analytics_dialog_loading)
        assertEquals(R.string.sensors_analytics_common_ok, SensorsR.string.sensors_analytics_common_ok)
    }
}
