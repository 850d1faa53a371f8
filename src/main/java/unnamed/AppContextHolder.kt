package unnamed

import android.content.Context
import io.flutter.embedding.engine.FlutterEngine

/** Holds the application context from App start, and the Flutter objects App clears on terminate. */
object AppContextHolder {
    private lateinit var context: Context
    var engine: FlutterEngine? = null
    var channel: Any? = null
    var callback: Any? = null
    var listener: Any? = null

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    fun getContext(): Context = context
}
