package unnamed

import io.flutter.plugin.common.BasicMessageChannel

/**
 * The DataServiceHostApi calls that only store or answer account and watch info (modes 5-12), as
 * GoogleAuthBridge's message branches do them; GoogleAuthBridge itself stays out of the build (the
 * rest of it is google_sign_in and Firebase plugin internals).
 */
class WidgetDataRequestHandler(
    val plugin: WidgetDataPlugin,
    val mode: Int,
) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (mode) {
            5 -> {
                // setStepCountGoal: the goal arrives as Int or Long and is not stored.
                val params = message as List<Any?>
                val goal = params[0].let { if (it is Int) it.toLong() else it as Long }
                reply.reply(ListFactory.wrapResult(null))
            }

            6 -> {
                // saveUserInfo: the JSON goes to the app's MMKV store.
                val params = message as List<Any?>
                val userInfo = params[0] as String
                val result = try {
                    MmkvPrefs.put(userInfo, "PREF_USER_INFO")
                    ListFactory.wrapResult(null)
                } catch (e: Throwable) {
                    ListFactory.wrapError(e)
                }
                reply.reply(result)
            }

            // getPairedWatchInfo: no paired watch is known here.
            8 -> reply.reply(ListFactory.wrapResult(null))

            // getHistoryWatchInfo, getAllWatchInfo: an empty list.
            9, 10 -> reply.reply(ListFactory.wrapResult(emptyList<Any?>()))

            else -> {
                // saveNotificationSetting (7), saveFriendInfo (11), saveMoodProperty (12): one
                // String each, not stored.
                val params = message as List<Any?>
                val value = params[0] as String
                reply.reply(ListFactory.wrapResult(null))
            }
        }
    }
}
