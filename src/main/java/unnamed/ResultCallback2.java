/*
 * Graph request callback whose behaviour depends on kind. Kind 0 copies token fields from the JSON
 * body into an AccessTokenState. Kind 1 cleans up the sources of a list of MediaUpload entries,
 * and any other kind cleans up the source of one PhotoUpload. Cleanup runs only when the response
 * has no error and its JSON reports success as true. In any other case the sources are left alone,
 * including a missing or non-boolean success field, whose JSONException is swallowed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultCallback2 implements ResponseCallback {
    public final int kind;
    public final Object target;

    public ResultCallback2(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onCompleted(GraphResponse response) {
        switch (this.kind) {
            case 0:
                AccessTokenState state = (AccessTokenState) this.target;
                JSONObject jSONObject = response.jsonObject;
                // With no JSON body the state keeps its previous values.
                if (jSONObject != null) {
                    // Missing fields become "" or 0 through the opt getters, except graph_domain,
                    // which falls back to null so its absence can be told apart.
                    state.accessToken = jSONObject.optString("access_token");
                    state.expiresAt = jSONObject.optInt("expires_at");
                    state.expiresIn = jSONObject.optInt("expires_in");
                    state.dataAccessExpirationTime = jSONObject.optLong("data_access_expiration_time");
                    state.graphDomain = jSONObject.optString("graph_domain", null);
                    return;
                }
                return;
            case 1:
                ArrayList arrayList = (ArrayList) this.target;
                try {
                    // getBoolean throws JSONException when success is missing or not a boolean;
                    // the catch below treats that like failure.
                    if (response.error == null && response.jsonObject != null && response.jsonObject.getBoolean("success")) {
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            Decoder.cleanUp(((MediaUpload) it.next()).source);
                        }
                        return;
                    }
                    return;
                } catch (JSONException unused) {
                    return;
                }
            default:
                PhotoUpload photoUpload = (PhotoUpload) this.target;
                try {
                    if (response.error == null && response.jsonObject != null && response.jsonObject.getBoolean("success")) {
                        Decoder.cleanUp(photoUpload.source);
                        return;
                    }
                    return;
                } catch (JSONException unused2) {
                    return;
                }
        }
    }
}
