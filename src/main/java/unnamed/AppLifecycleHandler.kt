/*
 * Reports placed widgets through WidgetTrackManager.trackIfNeed when Dart signals a start step,
 * then replies with ListFactory's result or error wrapper.
 */
package unnamed

import com.weltatix.otterlife.app_widget.WidgetTrackManager
import io.flutter.plugin.common.BasicMessageChannel

/**
 * kind 0 onAppStartWithPrivacyAgreed, kind 1 onHomeLaunch. Both report which widgets the user has
 * placed (the use_widget event): analytics may run only once the privacy terms are agreed, and
 * WidgetTrackManager's debounce drops the second of the two calls that come together at start.
 */
class AppLifecycleHandler(
    private val plugin: AppLifecyclePlugin,
    private val kind: Int,
) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val result = try {
            // With no engine binding the tracking is skipped, but the reply is still a success.
            plugin.binding?.applicationContext?.let { WidgetTrackManager.trackIfNeed(it) }
            ListFactory.wrapResult(null)
        } catch (e: Throwable) {
            ListFactory.wrapError(e)
        }
        reply.reply(result)
    }
}
