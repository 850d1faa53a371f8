/*
 * Base for named feature flags that add themselves to a shared static registry when built; a flag
 * is on when its key is in the enabled-key set, or its ':dev' key is there on a debug build type.
 */
package unnamed;

import android.os.Build;

import java.util.HashSet;

public abstract class DebugGatedFlag implements FeatureToggle
{
    public static final HashSet registry;
    public final String label;
    
    public final String flagKey;
    
    public DebugGatedFlag(final String label, final String flagKey) {
        this.label = label;
        this.flagKey = flagKey;
        // Runs for every instance, including each subclass instance, and this class never removes
        // entries.
        DebugGatedFlag.registry.add(this);
    }
    
    public abstract boolean isAvailable();
    
    public boolean isEnabledByBuild() {
        final HashSet enabled = EnabledFlags.keys;
        final String flag = this.flagKey;
        if (!enabled.contains(flag)) {
            // Development keys only count on eng and userdebug builds
            final String type = Build.TYPE;
            if (!"eng".equals(type) && !"userdebug".equals(type)) {
                return false;
            }
            // E.g. key 'x' is on when 'x' is listed; if only 'x:dev' is listed, it is on for eng
            // and userdebug builds and off on any other build type.
            if (!enabled.contains(flag.concat(":dev"))) {
                return false;
            }
        }
        return true;
    }
    
    static {
        registry = new HashSet();
    }
}
