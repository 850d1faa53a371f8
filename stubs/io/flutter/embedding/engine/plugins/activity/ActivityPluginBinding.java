// Stand-in for the Flutter engine's ActivityPluginBinding (not served by any registry): only the members this app calls.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
