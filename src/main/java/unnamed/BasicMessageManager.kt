/*
 * A MessageManager whose register and unregister only write a debug line under the MessageManager
 * tag.
 */
package unnamed

import android.util.Log

/** The plugin's base message manager: nothing to connect besides logging (the watch link is HuaweiWearConnector). */
class BasicMessageManager : MessageManager {
    override val name: String = "Basic"

    override fun register() {
        Log.d("MessageManager", "Basic 消息管理器已注册")
    }

    override fun unregister() {
        Log.d("MessageManager", "Basic 消息管理器已注销")
    }
}
