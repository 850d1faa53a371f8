/*
 * Passes the version string read by the Adjust SDK straight to a Flutter method-channel result as
 * its success value.
 */
package unnamed;

import com.adjust.sdk.OnSdkVersionReadListener;

import io.flutter.plugin.common.MethodChannel;

public final class SdkVersionCallback implements OnSdkVersionReadListener {
    public final MethodChannel.Result result;
    
    public SdkVersionCallback(final MethodChannel.Result result) {
        this.result = result;
    }
    
    @Override
    public final void onSdkVersionRead(final String s) {
        this.result.success(s);
    }
}
