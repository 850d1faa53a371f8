// Stand-in for the Flutter engine's FlutterEngineGroupCache (not served by any registry): only the members this app calls.
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

public class FlutterEngineGroupCache {
    private static final FlutterEngineGroupCache INSTANCE = new FlutterEngineGroupCache();
    private final Map<String, FlutterEngineGroup> groups = new HashMap<>();

    public static FlutterEngineGroupCache getInstance() { return INSTANCE; }

    public synchronized FlutterEngineGroup get(String engineGroupId) { return groups.get(engineGroupId); }

    public synchronized void put(String engineGroupId, FlutterEngineGroup engineGroup) {
        if (engineGroup == null) groups.remove(engineGroupId); else groups.put(engineGroupId, engineGroup);
    }

    public synchronized void remove(String engineGroupId) { groups.remove(engineGroupId); }
}
