/*
 * Pairs a Flutter method call with the result callback that must answer it; the base holder keeps
 * that callback.
 */
package unnamed;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class PendingMethodCall extends MethodResultHolder {
    public final MethodCall call;

    public PendingMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        super(result);
        this.call = methodCall;
    }
}
