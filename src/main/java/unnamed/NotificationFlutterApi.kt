/*
 * Holds the message codecs of the notification channels between Dart and Android; both directions
 * use the same HealthRecordMessageCodec, looked up lazily on first access of either codec.
 */
package unnamed

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/** The local-notification calls from Dart; a [NotificationData] travels through [codec]. */
interface NotificationHostApi {
    companion object {
        val codec: MessageCodec<Any?> by lazy { HealthRecordMessageCodec }
    }
}

/** Tells Dart about local notifications: one shown (trackLocalNotification), one tapped (processClick). */
class NotificationFlutterApi(val binaryMessenger: BinaryMessenger) {
    companion object {
        val codec: MessageCodec<Any?> by lazy { HealthRecordMessageCodec }
    }
}
