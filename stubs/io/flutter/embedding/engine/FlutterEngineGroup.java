// Stand-in for the Flutter engine's FlutterEngineGroup (not served by any registry): only the members this app calls.
package io.flutter.embedding.engine;

import android.content.Context;

/**
 * Engines made here share nothing, unlike Flutter's groups; the context is ignored.
 */
public class FlutterEngineGroup {
    public FlutterEngineGroup(Context context) {}

    public FlutterEngine createAndRunEngine(Context context) { return new FlutterEngine(context); }
}
