/*
 * Times one pigeon call to Flutter from the debug activity. The toast shows the timestamp Flutter
 * returns and the elapsed milliseconds.
 */
package unnamed

import android.widget.Toast
import com.weltatix.otterlife.platform.native_debug.DebugActivity
import io.flutter.plugin.common.BasicMessageChannel
import kotlin.coroutines.suspendCoroutine

class LatencyProbe(private val activity: DebugActivity) {

  suspend fun run() {
    val start = System.currentTimeMillis()
    // Suspends until the reply handler resumes the continuation. If the API is missing, it resumes
    // with a failure, so run throws before any toast.
    val flutterTimestamp = suspendCoroutine<Long> { cont ->
      val api = FlutterApis.backgroundServiceFlutterApi
      if (api != null) {
        BasicMessageChannel<Any?>(
          api.binaryMessenger,
          "dev.flutter.pigeon.com.weltatix.otterlife.BackgroundServiceFlutterApi.getFlutterTimestamp",
          BackgroundServiceFlutterApi.codec
        ).send(null, ChannelReplyHandler(cont::resumeWith, 2))
      } else {
        cont.resumeWith(Result.failure(Exception("BackgroundServiceFlutterApi is not initialized")))
      }
    }
    val elapsed = System.currentTimeMillis() - start

    val msg = "Flutter => $flutterTimestamp\nTime => $elapsed"
    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
  }
}
