// Stand-in for the Alipay SDK's OpenAuthTask (the wallet that signs the recurring-payment contract is
// a host this app can't reach): every request ends cancelled by the user, on the main thread.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import java.util.Map;

public class OpenAuthTask {
    public static final int OK = 9000;
    public static final int SYS_ERR = 4000;
    public static final int NOT_INSTALLED = 4001;
    public static final int Duplex = 5000;
    public static final int CANCEL = 6001;

    public enum BizType { Invoice, AccountAuth, Deduct }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    public OpenAuthTask(Activity activity) {
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean isShowLoading) {
        // Ignores all arguments and always reports CANCEL; the Alipay SDK opens Alipay for the
        // user to decide.
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(CANCEL, "用户取消", new Bundle()));
    }
}
