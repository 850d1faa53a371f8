/*
 * Sends the watch's requests from Kotlin to Dart over Pigeon-style BasicMessageChannels. Each
 * instance method opens a channel named PREFIX plus the method name and sends its arguments as a
 * list, or null when there are none. A companion handler then passes Dart's raw reply to
 * handleReply, which turns it into a Result for the caller's callback. Unit-returning calls map
 * any successful value to Unit. Channel names and argument order must match the Dart side exactly;
 * otherwise no handler answers and the caller gets a channel-error failure.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/** 生成的类 `HuaweiLiteWearableFlutterApi`, 用于向 Flutter 端发送消息（手表需要的数据、手表记录）. */
@Suppress("UNCHECKED_CAST")
class HuaweiLiteWearableFlutterApi(private val binaryMessenger: BinaryMessenger) {
  companion object {
    private const val PREFIX = "dev.flutter.pigeon.com.weltatix.otterlife.HuaweiLiteWearableFlutterApi."

    /**
     * Created on first use and shared by every channel this class opens. Every record type sent as
     * an argument must be one this codec can encode.
     */
    val codec: MessageCodec<Any?> by lazy {
      HuaweiLiteWearableFlutterApiCodec
    }

    /** Dart's reply: [value] on success, [code, message, details] on error, anything else: no Dart handler. */
    private fun <T> handleReply(channelName: String, callback: (Result<T>) -> Unit, reply: Any?) {
      if (reply is List<*>) {
        if (reply.size > 1) {
          callback(Result.failure(HuaweiLiteWearableFlutterError(reply[0] as String, reply[1] as String, reply[2] as String?)))
        } else {
          // getOrNull lets an empty list count as success with null. The cast to T is unchecked
          // because of erasure, so a value of the wrong type fails only where the caller uses it.
          callback(Result.success(reply.getOrNull(0) as T))
        }
      } else {
        // The failure names the full channel, for example PREFIX followed by getWearableStress,
        // which tells the reader which call went unanswered.
        callback(Result.failure(createConnectionError(channelName)))
      }
    }

    fun handleGetWearableStress(callback: (Result<WearableStress?>) -> Unit, reply: Any?) = handleReply(PREFIX + "getWearableStress", callback, reply)
    /**
     * Reads the reply as Any? and maps success to Unit, so any value Dart returns is dropped.
     * Failures pass through unchanged.
     */
    fun handleAddHydrationRecord(callback: (Result<Unit>) -> Unit, reply: Any?) = handleReply(PREFIX + "addHydrationRecord", { r: Result<Any?> -> callback(r.map { }) }, reply)
    fun handleGetWearableDataCollection(callback: (Result<WearableDataCollection?>) -> Unit, reply: Any?) = handleReply(PREFIX + "getWearableDataCollection", callback, reply)
    fun handleGetWearableStep(callback: (Result<WearableStep?>) -> Unit, reply: Any?) = handleReply(PREFIX + "getWearableStep", callback, reply)
    fun handleGetWearableEmotion(callback: (Result<WearableMood?>) -> Unit, reply: Any?) = handleReply(PREFIX + "getWearableEmotion", callback, reply)
    fun handleRequestPhoneSync(callback: (Result<PhoneSyncResult?>) -> Unit, reply: Any?) = handleReply(PREFIX + "requestPhoneSync", callback, reply)
    fun handleGetWearableSleep(callback: (Result<WearableSleep?>) -> Unit, reply: Any?) = handleReply(PREFIX + "getWearableSleep", callback, reply)
    fun handleAddMoodRecord(callback: (Result<Unit>) -> Unit, reply: Any?) = handleReply(PREFIX + "addMoodRecord", { r: Result<Any?> -> callback(r.map { }) }, reply)
    fun handleGetWearableHome(callback: (Result<WearableHome?>) -> Unit, reply: Any?) = handleReply(PREFIX + "getWearableHome", callback, reply)
    fun handleTrackWatch(callback: (Result<Unit>) -> Unit, reply: Any?) = handleReply(PREFIX + "trackWatch", { r: Result<Any?> -> callback(r.map { }) }, reply)
    fun handleAddCalorieRecord(callback: (Result<Unit>) -> Unit, reply: Any?) = handleReply(PREFIX + "addCalorieRecord", { r: Result<Any?> -> callback(r.map { }) }, reply)
  }

  /**
   * Builds a fresh channel object for each call. Only the name and the codec define it, so nothing
   * carries over between calls.
   */
  private fun channel(method: String) = BasicMessageChannel<Any?>(binaryMessenger, PREFIX + method, codec)

  /** 获取压力历史 */
  fun getWearableStress(callback: (Result<WearableStress?>) -> Unit) {
    // Calls without parameters send null as the whole message.
    channel("getWearableStress").send(null) { handleGetWearableStress(callback, it) }
  }

  /** 手表添加的喝水记录 */
  fun addHydrationRecord(record: WearableHydrationRecord, callback: (Result<Unit>) -> Unit) {
    // Dart expects positional arguments, so the single record travels wrapped in a one-element
    // list.
    channel("addHydrationRecord").send(listOf(record)) { handleAddHydrationRecord(callback, it) }
  }

  /** 获取某类（或全部）数据 */
  fun getWearableDataCollection(sendType: WearableSendType, callback: (Result<WearableDataCollection?>) -> Unit) {
    // Sends only the enum's raw value, so the Dart side must map that same raw value back to its
    // type.
    channel("getWearableDataCollection").send(listOf(sendType.raw)) { handleGetWearableDataCollection(callback, it) }
  }

  /** 获取步数历史 */
  fun getWearableStep(callback: (Result<WearableStep?>) -> Unit) {
    channel("getWearableStep").send(null) { handleGetWearableStep(callback, it) }
  }

  /** 获取心情历史 */
  fun getWearableEmotion(callback: (Result<WearableMood?>) -> Unit) {
    channel("getWearableEmotion").send(null) { handleGetWearableEmotion(callback, it) }
  }

  /** 请求手机端同步 */
  fun requestPhoneSync(callback: (Result<PhoneSyncResult?>) -> Unit) {
    channel("requestPhoneSync").send(null) { handleRequestPhoneSync(callback, it) }
  }

  /** 获取睡眠 */
  fun getWearableSleep(callback: (Result<WearableSleep?>) -> Unit) {
    channel("getWearableSleep").send(null) { handleGetWearableSleep(callback, it) }
  }

  /** 手表添加的心情记录 */
  fun addMoodRecord(record: WearableMoodRecord, callback: (Result<Unit>) -> Unit) {
    channel("addMoodRecord").send(listOf(record)) { handleAddMoodRecord(callback, it) }
  }

  /** 获取首页数据 */
  fun getWearableHome(callback: (Result<WearableHome?>) -> Unit) {
    channel("getWearableHome").send(null) { handleGetWearableHome(callback, it) }
  }

  /** 手表埋点 */
  fun trackWatch(event: String, callback: (Result<Unit>) -> Unit) {
    // The event name travels as the only element of the argument list.
    channel("trackWatch").send(listOf(event)) { handleTrackWatch(callback, it) }
  }

  /** 手表添加的饮食记录 */
  fun addCalorieRecord(record: WearableCalorieRecord, callback: (Result<Unit>) -> Unit) {
    channel("addCalorieRecord").send(listOf(record)) { handleAddCalorieRecord(callback, it) }
  }
}
