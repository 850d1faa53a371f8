/*
 * Each implementation supplies a name along with its register and unregister pair.
 */
package unnamed

/** One receiver of watch messages that HuaweiLiteWearablePlugin registers on attach and unregisters on detach. */
interface MessageManager {
    val name: String
    fun register()
    fun unregister()
}
