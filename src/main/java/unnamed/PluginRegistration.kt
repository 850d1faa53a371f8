package unnamed

import io.flutter.embedding.engine.FlutterEngine

/**
 * Registers the app's remaining Dart-facing APIs after every other registration in
 * MainActivity.configureFlutterEngine.
 */
object PluginRegistration {
    fun register(flutterEngine: FlutterEngine) {
        // Setup the NotificationHostApi (local notifications) here.
    }
}
