package unnamed

import android.util.Log

/** App's pong callback for the watch MessageHandler: the watch answered a ping. */
class WearCallback(private val kind: Int) : () -> Unit {
    override fun invoke() {
        Log.d("OPPOWearEngineManager", "pong received")
    }
}
