/*
 * Runs a connection test against the paired watch and streams progress lines to Flutter, normally
 * ending with one boolean result. The checks run in order: a bound device is connected, the watch
 * app is installed, and waking the watch app succeeds. Any failed check logs, sends false and
 * returns. After that, a listener installed on OppoWearManager completes a deferred, a ping is
 * sent, and the test waits up to five seconds for the reply. Logs and results both go through
 * plugin.channelHandler, so nothing is sent while it is null.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 发送日志到 Flutter 端
 */
private fun sendLog(plugin: FlutterHealthPlugin, message: String) {
    // A new BasicMessageChannel with the debug API codec is built on each call; the text is
    // wrapped in a one-element list and the reply is ignored.
    plugin.channelHandler?.let { handler ->
        BasicMessageChannel<Any?>(
            handler.messenger,
            "dev.flutter.pigeon.com.weltatix.otterlife.NativeDebugFlutterApi.onWatchCommTestLog",
            NativeDebugFlutterApi.codec
        ).send(listOf(message)) {}
    }
}

/**
 * 执行表端通信测试
 */
private suspend fun CoroutineScope.runWatchCommTest(plugin: FlutterHealthPlugin) {
    try {
        sendLog(plugin, "开始唤醒并通信测试...")

        // 检查是否有已连接设备
        val connectedNodeIds = OppoWearManager.getDevices().map { it.nodeId }.toSet()
        val boundDevices = OppoWearManager.fetchBoundDevices()
        // A bound device counts as connected only when its deviceUniqueId equals the nodeId of a
        // device that getDevices currently reports.
        val hasConnectedDevice = boundDevices.any { it.deviceUniqueId in connectedNodeIds }
        if (!hasConnectedDevice) {
            sendLog(plugin, "未检测到已连接设备")
            sendLog(plugin, "请先连接设备后再进行通信测试")
            sendLog(plugin, "（OPPO 手表需保持 OPPO 健康在后台运行）")
            sendLog(plugin, "✗ 通信失败（未连接设备）")
            plugin.channelHandler?.sendResult(false) {}
            return
        }

        // 检查手表端是否安装了 OtterLife 应用
        val isWearableAppInstalled = OppoWearManager.isWearableAppInstalled()
        if (!isWearableAppInstalled) {
            sendLog(plugin, "未检测到手表端 OtterLife 已安装")
            sendLog(plugin, "请先安装 OtterLife 手表端 App 后再进行通信测试")
            sendLog(plugin, "✗ 通信失败（手表端未安装）")
            plugin.channelHandler?.sendResult(false) {}
            return
        }

        // 第一步：尝试唤醒手表
        sendLog(plugin, "步骤 1: 唤醒手表...")

        val wakeSuccess = OppoWearManager.wakeUpWatchApp(
            action = "com.weltatix.otterlife.wearable.action.CONNECTION_DIAGNOSTIC"
        )

        if (wakeSuccess) {
            sendLog(plugin, "唤醒成功")
        } else {
            sendLog(plugin, "唤醒失败，请手动打开手表端 OtterLife App")
            sendLog(plugin, "✗ 通信失败（唤醒未成功）")
            plugin.channelHandler?.sendResult(false) {}
            return
        }

        // 第二步：通信测试
        sendLog(plugin, "步骤 2: 通信测试...")

        // Completed either by the message listener or directly when the ping cannot be sent, so in
        // that case the wait below ends at once.
        val pongDeferred = CompletableDeferred<Boolean>()

        // 设置 PONG 回调
        OppoWearManager.messageListener = { success -> pongDeferred.complete(success) }

        // 发送 ping
        sendLog(plugin, "发送 ping...")
        val sendSuccess = OppoWearManager.sendPing()
        if (!sendSuccess) {
            sendLog(plugin, "ping 发送失败（可能未连接）")
            pongDeferred.complete(false)
        } else {
            sendLog(plugin, "ping 已发送，等待 pong（最多 5 秒）...")
        }

        // 等待 pong
        val pongReceived = withTimeoutOrNull(5000) { pongDeferred.await() } ?: false

        // 清理监听器
        OppoWearManager.messageListener = null
        // By this point the listener has already been cleared; if the coroutine's job is no longer
        // active, the function returns without a final log or result.
        if (!isActive) return  // 协程取消，不发送结果

        // This is false both when the listener reported failure and when nothing arrived within
        // 5000 ms, since withTimeoutOrNull yields null on timeout.
        if (pongReceived) {
            sendLog(plugin, "✓ 通信正常")
            plugin.channelHandler?.sendResult(true) {}
        } else {
            sendLog(plugin, "✗ 通信失败")
            sendLog(plugin, "已尝试修复，请再次点击测试")
            // 重新注册消息接收器
            OppoWearManager.deviceCommunicator.unregisterReceiver(OppoWearManager.messageReceiver)
            // Unregistering and then registering the same messageReceiver gives deviceCommunicator
            // a fresh registration for the next attempt; this run still reports false.
            OppoWearManager.deviceCommunicator.registerReceiver(OppoWearManager.messageReceiver)
            plugin.channelHandler?.sendResult(false) {}
        }
    } catch (e: Exception) {
        // Catches any exception from the manager calls, including cancellation thrown from a
        // suspending call, and ends with a logged message and a false result.
        sendLog(plugin, "测试出错: ${e.message}")
        plugin.channelHandler?.sendResult(false) {}
    }
}
