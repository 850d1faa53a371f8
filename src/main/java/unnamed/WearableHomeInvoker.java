package unnamed;

import com.weltatix.otterlife.MainActivity;
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.HuaweiLiteWearableFlutterApi;
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.WearableHome;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

public final class WearableHomeInvoker implements Function0<Unit> {
    public final Continuation<? super WearableHome> callback;
    public final boolean visible;

    public WearableHomeInvoker(final Continuation<? super WearableHome> callback, final boolean visible) {
        this.callback = callback;
        this.visible = visible;
    }

    @Override
    public final Unit invoke() {
        // When the wearable API is not set, no request is made and the callback is resumed with null.
        // Unit is returned either way.
        HuaweiLiteWearableFlutterApi liteWearableFlutterApi = MainActivity.Companion.getHuaweiWearableApi();
        if (liteWearableFlutterApi != null) {
            liteWearableFlutterApi.getWearableHome(new WearableHomeCallback(this.callback, this.visible));
        } else {
            this.callback.resumeWith(null);
        }
        return Unit.INSTANCE;
    }
}
