/*
 * Holds a band's current steps and heart rate in public mutable fields, and toList copies them
 * into a new list on each call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A band's latest realtime values; MiBandConnection reuses one instance and mutates it. */
public final class HealthSnapshot {
    public int steps;
    public int heartRate;
    public ArrayList entries;

    /** Sent to Dart as [steps, heartRate]. */
    public List<Object> toList() {
        // A new list is built on each call, so a reply keeps the values read now even when the
        // fields change later.
        List<Object> list = new ArrayList<>();
        list.add(steps);
        list.add(heartRate);
        return list;
    }
}
