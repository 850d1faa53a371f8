// Stand-in for the Alipay SDK's PayTask (the wallet and Alipay's payment service are a host this
// app can't reach): every order ends unpaid, as cancelled by the user, unless a test sets the
// result status the wallet would report.
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the status the next payments end in ("9000" paid, "6001" cancelled, ...). */
    public static void setResultStatusForTest(String status) {
        resultStatus = status;
    }

    /**
     * Ignores orderInfo and returns at once; the Alipay SDK's payV2 blocks until the user finishes
     * in Alipay.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("memo", "");
        result.put("result", "");
        return result;
    }
}
