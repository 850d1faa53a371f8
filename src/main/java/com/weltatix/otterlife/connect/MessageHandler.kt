/*
 * Routes each incoming watch message by its type string to one of three paths: health records and
 * history requests are posted to the main thread and forwarded to Flutter via
 * MainActivity.huaweiWearableApi, connection and network messages answer back through storage
 * inside scope, and sync.push payloads go straight to the Flutter side over a Pigeon message
 * channel. Follow-up work after Flutter calls back runs as coroutines in the shared scope. The
 * plugin field must be assigned before sync.push messages arrive, or they are dropped.
 */
package com.weltatix.otterlife.connect

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.weltatix.otterlife.MainActivity
import com.weltatix.otterlife.connect.oppo.protocol.SyncPush
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.WearableCalorieRecord
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.WearableHydrationRecord
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.WearableMoodRecord

import io.flutter.plugin.common.BasicMessageChannel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import unnamed.ConnectionHandler
import unnamed.EmotionRecordSaver
import unnamed.HomeFetchFunction
import unnamed.HydrationRecordWriter
import unnamed.JsonParser
import unnamed.MealRecordTask
import unnamed.OppoWatchFlutterApi
import unnamed.OppoWatchPlugin
import unnamed.SyncPushData
import unnamed.WearableStressSyncer
import unnamed.send
import unnamed.syncSuspendTask

/**
 * 消息处理器
 */
class MessageHandler(
  private val context: Context,
  val scope: CoroutineScope,
  val storage: ConnectionHandler,
  private val pongCallback: (() -> Unit)?
) {
  // 接收 sync.push 并转发给 Flutter 的插件
  var plugin: OppoWatchPlugin? = null

  /**
   * 处理手表消息
   *
   * @param message 手表消息对象
   */
  fun handleMessage(message: WatchMessage) {
    val type = message.type

    Log.d(TAG, "处理消息: $type")

    // Matching is exact and case-sensitive; any type not listed, including a misspelled one,
    // reaches the else branch and is only logged.
    when (type) {
      // ====================================================================
      // 健康数据消息
      // ====================================================================
      "emotion" -> {
        // A record message without JSON is logged and discarded, so the watch gets no reply or
        // error either way.
        if (message.jsonString != null) {
          Log.d(TAG, "添加心情记录: ${message.jsonString}")
          // 放到主线程处理
          postToMain {
            addEmotionRecord(message.jsonString)
          }
        } else {
          Log.w(TAG, "心情记录 JSON 为空")
        }
      }

      "meal" -> {
        if (message.jsonString != null) {
          Log.d(TAG, "添加饮食记录: ${message.jsonString}")
          postToMain {
            addMealRecord(message.jsonString)
          }
        } else {
          Log.w(TAG, "饮食记录 JSON 为空")
        }
      }

      "hydration" -> {
        if (message.jsonString != null) {
          Log.d(TAG, "添加喝水记录: ${message.jsonString}")
          postToMain {
            addHydrationRecord(message.jsonString)
          }
        } else {
          Log.w(TAG, "喝水记录 JSON 为空")
        }
      }

      // ====================================================================
      // 连接状态消息
      // ====================================================================
      "ping" -> {
        Log.d(TAG, "收到 ping，回复 pong")
        // The pong goes out from a coroutine in scope, so handleMessage returns before the reply
        // is sent.
        scope.launch {
          storage.replyPong()
        }
      }

      "pong" -> {
        // With no callback supplied, a pong is silently ignored.
        pongCallback?.invoke()
      }

      "network.check" -> {
        if (message.jsonString != null) {
          handleHasNetwork(message.jsonString)
        } else {
          Log.w(TAG, "network.check JSON 为空")
        }
      }


      "sync.push" -> {
        if (message.jsonString != null) {
          // Copy the mutable property to a local so the null check and every later use see the
          // same plugin. Without a plugin, or without its channel, the push is dropped with no
          // log.
          val plugin = this.plugin
          if (plugin != null) {
            // The log keeps only the first 200 characters, so long payloads appear truncated here
            // even though the full string is parsed.
            Log.d("OppoWatchPlugin", "onSyncPush: ${message.jsonString.take(200)}")
            val push = JsonParser.fromJson(SyncPush::class.java, message.jsonString)
            if (push == null) {
              Log.e("OppoWatchPlugin", "解析 SyncPush 失败")
              // This return leaves handleMessage itself, not just the branch; nothing reaches
              // Flutter for an unparseable push.
              return
            }
            val api = plugin.channel
            if (api != null) {
              val data = SyncPushData(push.batchId, push.dataType, push.payloadJson)
              // A new channel is built for every push; the name and codec must match the handler
              // registered on the Dart side, otherwise the message goes unanswered. The empty
              // reply lambda discards whatever Flutter returns.
              BasicMessageChannel<Any?>(
                api.binaryMessenger,
                "dev.flutter.pigeon.com.weltatix.otterlife.OppoWatchFlutterApi.onSyncPush",
                OppoWatchFlutterApi.codec
              ).send(listOf(data)) { }
            }
          }
        } else {
          Log.w(TAG, "sync.push JSON 为空")
        }
      }

      "requestConnecting" -> {
        Log.i(TAG, "手表请求连接 ")
        // Lazy 数据提供者（协程内执行，避免主线程阻塞）
        val lazyData = HomeFetchFunction(fromSync = false)
        Log.i(TAG, "准备发送首页数据 (Lazy)")
        scope.launch {
          // The fetch runs inside the coroutine rather than here, so handleMessage does not wait
          // for the home data.
          syncSuspendTask(lazyData, false)
        }
      }

      // ====================================================================
      // 历史数据请求消息
      // ====================================================================
      "stressHistory" -> {
        Log.d(TAG, "手表请求压力历史数据")
        // History requests carry no payload; the JSON, if any, is ignored.
        postToMain {
          sendStressHistory()
        }
      }

      "emotionHistory" -> {
        Log.d(TAG, "手表请求心情历史数据")
        postToMain {
          sendEmotionHistory()
        }
      }

      else -> {
        Log.w(TAG, "未知的消息类型: $type")
      }
    }
  }

  /**
   * 处理手表判网请求：检查手机网络并回复结果
   */
  private fun handleHasNetwork(payloadJson: String) {
    // On a parse failure the watch receives no network.check.result at all.
    val request = JsonParser.fromJson(NetworkCheckRequest::class.java, payloadJson)
    if (request == null) {
      Log.e(TAG, "解析 network.check 请求失败")
      return
    }

    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    var hasNetwork = false
    // No active network, or no capabilities for it, leaves hasNetwork false.
    val activeNetwork: Network? = manager.activeNetwork
    if (activeNetwork != null) {
      val networkCapabilities = manager.getNetworkCapabilities(activeNetwork)
      // 需要可上网且已验证的网络
      if (networkCapabilities != null &&
        networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
        networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
      ) {
        hasNetwork = true
      }
    }

    Log.d(TAG, "网络检查结果: hasNetwork=$hasNetwork, requestId=${request.requestId}")
    // The requestId is echoed back unchanged from the request.
    val result = NetworkCheckResult(request.requestId, hasNetwork)
    scope.launch {
      storage.sendStatus("network.check.result", JsonParser.toJson(result))
    }
  }

  // ====================================================================
  // 手表记录交给 Flutter，历史数据从 Flutter 获取（HuaweiLiteWearableFlutterApi）
  // ====================================================================
  private fun addEmotionRecord(json: String) {
    // Malformed JSON makes this return quietly; only the caller's earlier log shows the message
    // arrived.
    val record = JsonParser.fromJson(WearableMoodRecord::class.java, json) ?: return
    // If the Flutter API is not set, the record is dropped without any log.
    MainActivity.huaweiWearableApi?.addMoodRecord(record) { result ->
      result.onSuccess {
        Log.i(TAG, "添加心情记录成功")
        // The follow-up task is started only after Flutter reports success, never after a failure.
        scope.launch { EmotionRecordSaver(this@MessageHandler).save() }
      }.onFailure { Log.e(TAG, "添加心情记录失败: $it") }
    }
  }

  private fun addMealRecord(json: String) {
    val record = JsonParser.fromJson(WearableCalorieRecord::class.java, json) ?: return
    MainActivity.huaweiWearableApi?.addCalorieRecord(record) { result ->
      result.onSuccess {
        Log.i(TAG, "添加饮食记录成功")
        scope.launch { MealRecordTask(this@MessageHandler).run() }
      }.onFailure { Log.e(TAG, "添加饮食记录失败: $it") }
    }
  }

  private fun addHydrationRecord(json: String) {
    val record = JsonParser.fromJson(WearableHydrationRecord::class.java, json) ?: return
    MainActivity.huaweiWearableApi?.addHydrationRecord(record) { result ->
      result.onSuccess {
        Log.i(TAG, "添加喝水记录成功")
        scope.launch { HydrationRecordWriter(this@MessageHandler).write() }
      }.onFailure { Log.e(TAG, "添加喝水记录失败: $it") }
    }
  }

  private fun sendStressHistory() {
    // The result callback may deliver a null value; only a non-null one is passed on to the watch.
    MainActivity.huaweiWearableApi?.getWearableStress { result ->
      result.onSuccess { stress ->
        if (stress != null) {
          Log.i(TAG, "获取压力数据成功，开始发送")
          scope.launch { WearableStressSyncer(this@MessageHandler, stress).sync() }
        } else {
          Log.w(TAG, "压力数据为空")
        }
      }.onFailure { Log.e(TAG, "获取压力数据失败: $it") }
    }
  }

  private fun sendEmotionHistory() {
    MainActivity.huaweiWearableApi?.getWearableEmotion { result ->
      result.onSuccess { mood ->
        if (mood != null) {
          Log.i(TAG, "获取心情数据成功，开始发送")
          // send runs in scope with the mood value exactly as Flutter returned it.
          scope.launch { send(mood) }
        } else {
          Log.w(TAG, "心情数据为空")
        }
      }.onFailure { Log.e(TAG, "获取心情数据失败: $it") }
    }
  }

  companion object {
    private const val TAG = "MessageHandler"

    /**
     * Every post creates a new Handler on the main looper, so each block runs later on the main
     * thread in posting order, never inline in the caller.
     */
    private fun postToMain(block: () -> Unit) {
      Handler(Looper.getMainLooper()).post { block() }
    }
  }
}
