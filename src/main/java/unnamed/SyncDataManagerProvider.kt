/*
 * Keeps the most recent engine passed in. Only setFlutterEngine can change it, and nothing here
 * clears it.
 */
package unnamed

import io.flutter.embedding.engine.FlutterEngine

/** Holds the engine of the running activity for the code that syncs data with Dart. */
object SyncDataManagerProvider {
    var engine: FlutterEngine? = null
        private set

    @JvmStatic
    fun setFlutterEngine(flutterEngine: FlutterEngine) {
        engine = flutterEngine
    }
}
