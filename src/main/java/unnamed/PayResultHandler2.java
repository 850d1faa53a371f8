/*
 * Turns a payment result message into one call on the listener in PayConfig.resultCallback, then
 * clears that listener so it is notified at most once. Only messages with what 5000 are parsed,
 * reading resultStatus from the Map in obj to pick success, user cancel or error. Any other
 * message reports an unknown error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;
import java.util.Set;

public final class PayResultHandler2 extends Handler {
    @Override
    public final void handleMessage(Message message) {
        String status;
        Intrinsics.checkNotNullParameter(message, "msg");
        int what = message.what;
        // The listener is read once up front; every branch checks it for null, and it is cleared
        // at the end whatever happens.
        PayResultListener current = PayConfig.resultCallback;
        if (what == 5000) {
            Object obj = message.obj;
            // A non-Map or missing obj leaves status null, which leads to the generic error branch
            // and the text "code:null".
            Map map = obj instanceof Map ? (Map) obj : null;
            if (map == null) {
                status = null;
            } else {
                status = null;
                // Only the resultStatus entry affects the outcome.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    String key = (String) entry.getKey();
                    switch (key) {
                        case "resultStatus":
                            status = (String) map.get(key);
                            break;
                        case "memo": {
                            // read but not used
                            String memo = (String) map.get(key);
                            break;
                        }
                        case "result": {
                            // read but not used
                            String result = (String) map.get(key);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            // 9000 means paid, 6001 means cancelled by the user
            if (Intrinsics.areEqual(status, "9000")) {
                if (current != null) {
                    current.succeed();
                }
            } else if (Intrinsics.areEqual(status, "6001")) {
                if (current != null) {
                    current.fail(new IllegalStateException("取消支付"));
                }
            } else if (current != null) {
                // For example, status "4000" yields "code:4000,message:" followed by its text from
                // PayResultCodes.messages, or "未知错误" when that status has no entry.
                StringBuilder builder = new StringBuilder("code:").append((Object) status).append(",message:");
                String description = (String) PayResultCodes.messages.get(status);
                String text = builder.append(description == null ? "未知错误" : description).toString();
                Intrinsics.checkNotNullParameter(text, "message");
                // The PayException only builds the text; the listener receives an
                // IllegalStateException whose message starts with "[PayConfig] ".
                Throwable exception = new PayException("[" + PayConfig.class.getSimpleName() + "] " + text);
                current.fail(new IllegalStateException(exception.getMessage()));
            }
        } else if (current != null) {
            Throwable exception2 = new PayException("[" + PayConfig.class.getSimpleName() + "] 未知错误");
            current.fail(new IllegalStateException(exception2.getMessage()));
        }
        // Clearing after every path means a later message with no new listener notifies no one.
        PayConfig.resultCallback = null;
    }
}
