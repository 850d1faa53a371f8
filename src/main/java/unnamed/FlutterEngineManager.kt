/*
 * Process-wide mutable holders without locking; engineGroup stays null until some code assigns it.
 */
package unnamed

import io.flutter.embedding.engine.FlutterEngineGroup

/** The app's engine group (cached as "otter-engine-group") and the ids of the engines cached in FlutterEngineCache. */
object FlutterEngineManager {
    var engineGroup: FlutterEngineGroup? = null
    val engineIds: MutableList<String> = mutableListOf()
}
