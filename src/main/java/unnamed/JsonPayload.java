/*
 * Immutable holder carrying one JSONObject reference.
 */
package unnamed;

import org.json.JSONObject;

public final class JsonPayload {
   public final JSONObject json;

   public JsonPayload(JSONObject json) {
      super();
      this.json = json;
   }
}
