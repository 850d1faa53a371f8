/*
 * Holds one health data source's identifier, name and optional product type.
 */
package com.weltatix.otterlife.app_widget.sleep

import androidx.annotation.Keep

@Keep
data class HealthDataSource(
    val identifier: String,
    val name: String,
    val productType: String?,
)
