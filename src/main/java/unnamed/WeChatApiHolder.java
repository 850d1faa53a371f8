/*
 * Process-wide static slot for an IWXAPI instance and its registration flag.
 */
package unnamed;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public abstract class WeChatApiHolder {
    public static IWXAPI wxApi = null;
    public static boolean registered = false;
}
