/*
 * Forwards each successful Adjust session-tracking callback to the Flutter side: the success data
 * is copied into a map and passed to the AdjustSdk's method channel under the method name given at
 * construction.
 */
package unnamed;

import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.adjust.sdk.flutter.AdjustSdk;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 会话成功(跟踪数据)后调用。
 */
public final class AdjustSessionListener implements OnSessionTrackingSucceededListener {
    public final AdjustSdk adjustSdk;
    /**
     * Name of the channel method called for every successful session; it is passed through without
     * any check.
     */
    public final String methodName;

    public AdjustSessionListener(AdjustSdk adjustSdk, String methodName ) {
        this.adjustSdk = adjustSdk;
        this.methodName = methodName;
    }

    /**
     * Map keys are what the receiving handler reads; jsonResponse is added only when the SDK
     * supplies one, so the handler must treat it as optional.
     */
    @Override
    public final void onSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
        HashMap<String, Object> sessionSuccessMap = new HashMap<>();
        sessionSuccessMap.put("message", sessionSuccessResponseData.message);
        sessionSuccessMap.put("timestamp", sessionSuccessResponseData.timestamp);
        sessionSuccessMap.put("adid", sessionSuccessResponseData.adid);

        JSONObject jsonResponse = sessionSuccessResponseData.jsonResponse;
        if (jsonResponse != null) {
            sessionSuccessMap.put("jsonResponse", jsonResponse.toString());
        }

        // With no channel the event is dropped; nothing is queued or retried.
        if (this.adjustSdk.channel != null) {
            this.adjustSdk.channel.invokeMethod(this.methodName, sessionSuccessMap);
        }
    }
}
