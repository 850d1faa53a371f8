/*
 * Strips every key in the shared banned set from a Bundle and records the removed names as a JSON
 * array string under "_bannedParams". It does nothing unless the static enabled flag is set, the
 * bundle is non-null and ReflectionUtil does not report the class as disabled.
 */
package unnamed;

import android.os.Bundle;

import java.util.HashSet;

import org.json.JSONArray;

public final class BannedParamsFilter {
    public static final BannedParamsFilter INSTANCE = new BannedParamsFilter();
    public static HashSet bannedParamSet = new HashSet();
    public static boolean enabled;

    public static final void removeBannedParams(Bundle parameters) {
        if (ReflectionUtil.isDisabled(BannedParamsFilter.class)) {
            return;
        }
        try {
            if (!BannedParamsFilter.enabled || parameters == null) {
                return;
            }
            JSONArray bannedParamArray = new JSONArray();
            for (String param : (HashSet<String>) BannedParamsFilter.bannedParamSet) {
                if (parameters.containsKey(param)) {
                    parameters.remove(param);
                    bannedParamArray.put(param);
                }
            }
            // The marker is added only when at least one key was removed. For example, with the
            // set {"a","b"} and a bundle holding "a" and "c", "a" is removed and "_bannedParams"
            // becomes ["a"].
            if (bannedParamArray.length() > 0) {
                parameters.putString("_bannedParams", bannedParamArray.toString());
            }
        } catch (Throwable th) {
            // Any failure goes to ReflectionUtil.handleThrowable, so the caller never sees an
            // exception from this method.
            ReflectionUtil.handleThrowable(th, BannedParamsFilter.class);
        }
    }
}
