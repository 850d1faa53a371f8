/*
 * Creates Handlers on a given looper that are asynchronous where possible. At class initialization
 * it also builds a GL around the main looper's handler and discards any failure.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandlerFactory {

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Builds the main-looper context eagerly; any failure is ignored
        val mainContext = runCatching { GL(createMainHandler(Looper.getMainLooper()), false) }.getOrNull()
    }

    /**
     * On API 28 and above, calls createAsync through reflection, and a failure there propagates.
     * Below that, it calls the hidden (Looper, Callback, boolean) constructor with async set to
     * true, and falls back to a plain Handler when that constructor is missing.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    @SuppressLint("DiscouragedPrivateApi")
    fun createMainHandler(looper: Looper): Handler {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            ).invoke(null, looper) as Handler
        } else {
            try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                ).newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                Handler(looper)
            }
        }
    }
}
