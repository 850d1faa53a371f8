package unnamed;

import com.weltatix.otterlife.MainActivity;
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.HuaweiLiteWearableFlutterApi;

public final class WearableHomeInvoker implements NoArgFunction {
    public final ContinuationHandle callback;
    public final boolean visible;

    public WearableHomeInvoker(final ContinuationHandle callback, final boolean visible) {
        this.callback = callback;
        this.visible = visible;
    }

    @Override
    public final Object invoke() {
        // When the wearable API is not set, no request is made and the callback is not passed on.
        // Unit is returned either way.
        HuaweiLiteWearableFlutterApi liteWearableFlutterApi = MainActivity.huaweiWearableApi;
        if (liteWearableFlutterApi != null) {
            liteWearableFlutterApi.getWearableHome(new WearableHomeCallback(this.callback, this.visible));
        }
        return UnitValue2.instance;
    }
}
