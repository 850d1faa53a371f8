package com.weltatix.otterlife.connect

import androidx.annotation.Keep

/**
 * 响应结构
 */
@Keep
internal data class NetworkCheckResult(
  val requestId: String,
  val hasNetwork: Boolean
)
