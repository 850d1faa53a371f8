/*
 * Receives failed-event reports from the tracking SDK, flattens each one into a string-to-string
 * map and forwards it over the plugin's method channel under the callback name given at
 * construction. Nothing is sent when the plugin's channel is null at the moment the failure
 * arrives.
 */
package unnamed;

import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.flutter.AdjustSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AdjustEventFailureListener implements OnEventTrackingFailedListener {

    public final AdjustSdk plugin;
    public final String callbackName;

    public AdjustEventFailureListener(final AdjustSdk plugin, final String callbackName) {
        this.plugin = plugin;
        this.callbackName = callbackName;
    }

    @Override
    public void onEventTrackingFailed(AdjustEventFailure eventFailure) {
        final Map<String, String> eventFailureMap = new HashMap<>();
        eventFailureMap.put("message", eventFailure.message);
        eventFailureMap.put("timestamp", eventFailure.timestamp);
        eventFailureMap.put("adid", eventFailure.adid);
        eventFailureMap.put("eventToken", eventFailure.eventToken);
        eventFailureMap.put("callbackId", eventFailure.callbackId);
        // The boolean becomes the text "true" or "false", so every value in the map stays a
        // String.
        eventFailureMap.put("willRetry", Boolean.toString(eventFailure.willRetry));

        final JSONObject jsonResponse = eventFailure.jsonResponse;
        // When the SDK gives no response, the jsonResponse key is left out of the map entirely
        // rather than mapped to null.
        if (jsonResponse != null) {
            eventFailureMap.put("jsonResponse", jsonResponse.toString());
        }

        if (this.plugin.channel != null) {
            this.plugin.channel.invokeMethod(this.callbackName, eventFailureMap);
        }
    }
}
