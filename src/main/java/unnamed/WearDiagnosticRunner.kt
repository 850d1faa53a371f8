/*
 * Runs a step-by-step watch connection check and appends each result line to the diagnostics
 * status text on the UI thread. It stops early when no bound device is connected, when the watch
 * app is not installed, or when wake-up fails. Otherwise it installs a listener holding a
 * deferred, sends a ping and waits up to five seconds for that deferred. The listener is cleared
 * afterwards, and on failure the state holder is removed from and re-added to the device
 * communicator.
 */
package unnamed

import com.weltatix.otterlife.platform.native_debug.WatchConnectionDiagnosticsActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull

class WearDiagnosticRunner(
    private val activity: WatchConnectionDiagnosticsActivity,
    private val binding: StatusViewBinding,
) {
    suspend fun run(scope: CoroutineScope) {
        post("开始唤醒并通信测试...")

        val connectedNodeIds = OppoWearManager.getDevices().map { it.nodeId }.toSet()
        val bindDevices = OppoWearManager.fetchBoundDevices()
        val hasConnectedDevice =
            bindDevices.any { it.deviceUniqueId in connectedNodeIds }
        if (!hasConnectedDevice) {
            post("未检测到已连接设备")
            post("请先连接设备后再进行通信测试")
            post("（OPPO 手表需保持 OPPO 健康在后台运行）")
            post("✗ 通信失败（未连接设备）")
            return
        }

        val isInstalled = OppoWearManager.isWearableAppInstalled()
        if (!isInstalled) {
            post("未检测到手表端 OtterLife 已安装")
            post("请先安装 OtterLife 手表端 App 后再进行通信测试")
            post("✗ 通信失败（手表端未安装）")
            return
        }

        post("步骤 1: 唤醒手表...")
        val ok = OppoWearManager.wakeUpWatchApp(
            "com.weltatix.otterlife.wearable.action.CONNECTION_DIAGNOSTIC"
        )
        post(if (ok) "唤醒成功" else "唤醒失败，请手动打开手表端 OtterLife App")
        if (!ok) {
            post("✗ 通信失败（唤醒未成功）")
            return
        }

        post("步骤 2: 通信测试...")
        // When the ping cannot be sent, this is completed with false at once, so the wait below
        // returns without running out the five-second timeout.
        val deferred = CompletableDeferred<Boolean>()
        OppoWearManager.instance = OppoWearListener(
            activity,
            deferred,
            binding
        )

        post("发送 ping...")
        val sent = OppoWearManager.pingWatch()
        if (!sent) {
            post("ping 发送失败（可能未连接）")
            deferred.complete(false)
        } else {
            post("ping 已发送，等待 pong（最多 5 秒）...")
        }

        // A timeout yields null, which is not equal to true, so a timeout and a false result both
        // count as failure.
        val pong = withTimeoutOrNull(5000) { deferred.await() } == true
        OppoWearManager.instance = null
        // If the caller's scope was cancelled during the wait, no result is posted.
        if (!scope.isActive) return
        if (pong) {
            post("✓ 通信正常")
        } else {
            post("✗ 通信失败")
            post("已尝试修复，请再次点击测试")
            with(OppoWearManager) {
                deviceCommunicator.removeListener(stateHolder)
                deviceCommunicator.addListener(stateHolder)
            }
        }
    }

    private fun post(message: String) {
        post(activity, binding, message)
    }

    companion object {
        private fun post(
            activity: WatchConnectionDiagnosticsActivity,
            binding: StatusViewBinding,
            message: String,
        ) {
            // Lines can be posted from any thread, so each append is marshalled onto the UI
            // thread, which owns the view.
            activity.runOnUiThread {
                binding.connectionStatusText.appendLine(message)
            }
        }
    }
}
