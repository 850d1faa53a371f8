/*
 * Names a group and lists the health data sources in it.
 */
package com.weltatix.otterlife.app_widget.sleep

import androidx.annotation.Keep

@Keep
data class HealthDataSourceGroup(
    val name: String,
    val dataSources: List<HealthDataSource>,
)
