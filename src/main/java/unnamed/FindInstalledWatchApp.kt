/*
 * Checks each supported watch package on a device in turn and returns a P2P client for the first
 * one reported installed, also storing that package in targetPackage. Each candidate gets a fresh
 * client set up with its package name and a per-package fingerprint. The install check is a task
 * whose success and failure listeners are bridged into the coroutine. Null means no package was
 * found installed.
 */
package unnamed

import android.util.Log
import com.huawei.wearengine.HiWear
import com.huawei.wearengine.device.Device
import com.huawei.wearengine.p2p.P2pClient
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun HuaweiDeviceCommunicator.findInstalledWatchApp(
    device: Device
): P2pClient? {
    for (packageName in HuaweiDeviceCommunicator.supportedPackages) {
        val p2pClient = HiWear.getP2pClient(context)
        p2pClient.setPeerPkgName(packageName)
        p2pClient.setPeerFingerPrint(
            if (packageName == "com.weltatix.otterlife.watch") (
                packageName +
                "_BCc6MGQE5AV3HjCt2MAzpq1fMr4yu2KSWMfdN8XVcIDz+edqwW9gzuM4ip8qesZWIodhIGZd5NbAJQaRNMeSxv8="
            ) else "6917564963716206887"
        )

        // A failed check for one package, whether a listener error or any other exception, is
        // logged here so that later packages are still checked.
        try {
            val isInstalled = suspendCancellableCoroutine<Boolean> { continuation ->
                val appInstalled = p2pClient.isAppInstalled(device, packageName)
                // The success listener resumes with the installed flag; the failure listener
                // resumes with the error.
                appInstalled.addOnSuccessListener { installed ->
                    continuation.resume(installed)
                }
                appInstalled.addOnFailureListener { error ->
                    continuation.resumeWithException(error)
                }
            }

            if (isInstalled) {
                targetPackage = packageName
                Log.i("HuaweiDeviceCommunicator", "$packageName 已安装在 ${device.name}")
                return p2pClient
            } else {
                Log.i("HuaweiDeviceCommunicator", "$packageName 未安装在 ${device.name}")
            }
        } catch (e: Exception) {
            Log.e("HuaweiDeviceCommunicator", "检查应用安装状态异常: $e")
        }
    }
    return null
}
