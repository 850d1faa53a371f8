/*
 * Declares getWearableDevices, the one host method Dart can call here, and binds it to a named
 * BasicMessageChannel. setUp installs a handler that forwards each message to the api. Once the
 * callback gets its Result, the handler replies with wrapError on failure or wrapResult on
 * success. Passing a null api removes the handler.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/** 生成的接口 `HuaweiLiteWearableHostApi`, 用于处理来自 Flutter 端的消息. */
interface HuaweiLiteWearableHostApi {
  /** 获取已绑定的穿戴设备列表。 */
  fun getWearableDevices(callback: (Result<List<WearableDevice?>?>) -> Unit)
  /** 响应生成式的 HostApi 的消息调用 @suppress */
  companion object {
    /** 此方法用于处理 Dart 端和平台端之间的消息通信, 不应另行使用。 @suppress */
    @Suppress("LocalVariableName")
    fun setUp(binaryMessenger: BinaryMessenger, api: HuaweiLiteWearableHostApi?) {
      run { 
        run {
          // The channel name must match the Dart side character for character, or messages are
          // never delivered here.
          val channel = BasicMessageChannel<Any?>(
              binaryMessenger, "dev.flutter.pigeon.com.weltatix.otterlife.HuaweiLiteWearableHostApi.getWearableDevices", codec)
          if (api != null) {
            // The incoming message is ignored because the call takes no arguments. The reply is
            // sent from inside the callback, so it may come later and on another thread.
            channel.setMessageHandler { _, reply ->
              api.getWearableDevices{ result: Result<List<WearableDevice?>?> ->
                val error = result.exceptionOrNull()
                if (error != null) {
                  reply.reply(wrapError(error))
                } else {
                  val data = result.getOrNull() as List<WearableDevice?>?
                  reply.reply(wrapResult(data))
                }
              }
            }
          } else {
            channel.setMessageHandler(null)
          }
        }
      }
    }
    @Suppress("UNCHECKED_CAST")
    val codec: MessageCodec<Any?> by lazy {
      // Resolves lazily to the shared codec object, so WearableDevice values can cross this
      // channel.
      HuaweiLiteWearableHostApiCodec
    }
  }
}
