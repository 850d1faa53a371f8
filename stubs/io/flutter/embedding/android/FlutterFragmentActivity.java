// Stand-in for the Flutter engine's FlutterFragmentActivity (not served by any registry): only the members this app calls.
package io.flutter.embedding.android;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineGroup;
import io.flutter.embedding.engine.FlutterEngineGroupCache;

// onCreate makes the engine (from the cached group named by getCachedEngineGroupId(), else a new group), attaches
// this activity to it, then calls configureFlutterEngine. onDestroy calls cleanUpFlutterEngine, detaches the
// activity and destroys the engine, which this activity owns.
public class FlutterFragmentActivity extends FragmentActivity {
    /**
     * Shows no Flutter view and runs no Dart; getCachedEngineGroupId always gives null here, where
     * Flutter's activity reads the group id from its launching intent.
     */
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String groupId = getCachedEngineGroupId();
        FlutterEngineGroup group = groupId == null ? new FlutterEngineGroup(this) : FlutterEngineGroupCache.getInstance().get(groupId);
        if (group == null) {
            throw new IllegalStateException("The requested cached FlutterEngineGroup did not exist in the FlutterEngineGroupCache: '" + groupId + "'");
        }
        flutterEngine = group.createAndRunEngine(this);
        flutterEngine.getPlugins().attachToActivity(this);
        configureFlutterEngine(flutterEngine);
    }

    @Override
    protected void onDestroy() {
        if (flutterEngine != null) {
            cleanUpFlutterEngine(flutterEngine);
            flutterEngine.getPlugins().detachFromActivity();
            flutterEngine.destroy();
            flutterEngine = null;
        }
        super.onDestroy();
    }

    public FlutterEngine getFlutterEngine() { return flutterEngine; }

    public String getCachedEngineGroupId() { return null; }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {}

    public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {}
}
