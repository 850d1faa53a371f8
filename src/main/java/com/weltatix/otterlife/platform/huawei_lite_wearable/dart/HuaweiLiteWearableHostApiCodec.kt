/*
 * Extends StandardMessageCodec with one custom type, WearableDevice. It is tagged 128 and written
 * as its toList() form. Because bytes are signed, that tag is matched as -128 on reading.
 * Everything else uses the standard encoding.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** 生成的消息编解码器 @suppress */
@Suppress("UNCHECKED_CAST")
object HuaweiLiteWearableHostApiCodec : StandardMessageCodec() {
  public override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      (-128).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          WearableDevice.fromList(it)
        }
      }
      else -> super.readValueOfType(type, buffer)
    }
  }
  public override fun writeValue(stream: ByteArrayOutputStream, value: Any?)   {
    when (value) {
      is WearableDevice -> {
        stream.write(128)
        writeValue(stream, value.toList())
      }
      else -> super.writeValue(stream, value)
    }
  }
}
