/*
 * Holds a package name, version code and public key, and serializes them into a JSON object under
 * the short keys pn, v and pk.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class PackageSnapshot {
    public final String packageName;
    public final int versionCode;
    public final String publicKey;

    public PackageSnapshot(String packageName, int versionCode, String publicKey) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.publicKey = publicKey;
    }

    /**
     * A null snapshot gives null. A JSONException is reported and also gives null, which toString
     * then prints as the text null.
     */
    public static JSONObject toJson(PackageSnapshot snapshot) {
        if (snapshot == null) return null;
        try {
            return new JSONObject()
                    .put("pn", snapshot.packageName)
                    .put("v", snapshot.versionCode)
                    .put("pk", snapshot.publicKey);
        } catch (JSONException e) {
            ErrorReporter.reportError(e);
            return null;
        }
    }

    @Override
    public final String toString() {
        return String.valueOf(toJson(this));
    }
}
