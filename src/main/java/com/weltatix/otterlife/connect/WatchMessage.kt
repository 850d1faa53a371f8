package com.weltatix.otterlife.connect

import androidx.annotation.Keep

/**
 * 手表消息数据类
 */
@Keep
data class WatchMessage(
  val type: String,
  val jsonString: String?  // 完整的 JSON 数据
)
