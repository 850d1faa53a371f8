package com.weltatix.otterlife.connect

import androidx.annotation.Keep

/**
 * 请求结构
 */
@Keep
internal data class NetworkCheckRequest(
  val requestId: String
)
