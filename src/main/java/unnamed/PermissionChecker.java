/*
 * One Function1 type with five permission- and device-related behaviours selected by index. Index
 * 1 checks whether permission is already held. If not, it asks the wearable SDK's permission
 * client, with index 3 instances handling success and index 4 instances handling failure. Index 2
 * checks an existing permission result, and index 0 queries wearable devices with a context. Every
 * path in cases 1 to 4 ends by passing a Boolean to the wrapped callback.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.oplus.ocs.wearengine.WearableUnit;
import com.oplus.ocs.wearengine.permissionclient.PermissionInfo;
import com.oplus.ocs.wearengine.permissionclient.PermissionResult;
import com.weltatix.otterlife.platform.huawei_lite_wearable.dart.HuaweiLiteWearablePlugin;

import io.flutter.plugins.camerax.ResultCompat;

import java.util.ArrayList;

public final class PermissionChecker implements Function1 {
    public final Function1 callback;
    public final int index;

    public PermissionChecker(Function1 callback, int index) {
        this.index = index;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0: {
                Context context = (Context) obj;
                // Forwards the callback and context to the plugin's device query and returns that
                // call's result.
                return HuaweiLiteWearablePlugin.queryWearableDevices(this.callback, context);
            }
            case 1: {
                boolean booleanValue = ((Boolean) obj).booleanValue();
                Function1 callback = this.callback;
                // When permission is already granted, the callback gets TRUE immediately and no
                // request is made.
                if (booleanValue) {
                    Log.d("OPPOWearEngineManager", "权限已授予");
                    callback.invoke(Boolean.TRUE);
                    return kotlin.Unit.INSTANCE;
                }
                Log.d("OPPOWearEngineManager", "权限未授予，请求用户授予权限");
                PermissionChecker onGranted = new PermissionChecker(callback, 3);
                PermissionChecker onFailed = new PermissionChecker(callback, 4);

                try {
                    // The permission request carries a user-facing rationale string and the
                    // permission list from OppoWearManager.
                    Task2 task2 = WearableUnit.getPermissionClient().requestPermission("需要手表通信权限", OppoWearManager.permissions);

                    // The success path wraps the index 3 checker twice before it is attached as
                    // the success listener.
                    DispatchingLambda successHandler = new DispatchingLambda(onGranted, 9);
                    task2.addOnSuccessListener(new DelegatingPluginHandler(successHandler, 2));

                    task2.addOnFailureListener(new DelegatingPluginHandler(onFailed, 0));
                } catch (Exception e) {
                    Log.e("OPPOWearEngineManager", "请求权限时出错", e);
                    io.sentry.Sentry.captureException(e);

                    Exception exception = e;
                    onFailed.invoke(exception);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                PermissionResult result = (PermissionResult) obj;
                Function1 callback = this.callback;
                ArrayList info = result.getPermissionInfo();
                // Granted only when every listed permission is authorised.
                boolean status = true;
                // A null or empty permission list leaves the status true, so the callback receives
                // TRUE.
                if (info != null && !info.isEmpty()) {
                    for (Object pInfo : info) {
                        PermissionInfo permissionInfo = (PermissionInfo) pInfo;
                        if (!permissionInfo.isAuth()) {
                            status = false;
                            break;
                        }
                    }
                }
                Log.d("OPPOWearEngineManager", "权限检查结果: " + status);
                Boolean granted = status;
                callback.invoke(granted);
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                Function1 callback = this.callback;
                Log.d("OPPOWearEngineManager", "权限请求成功");
                // Granted only when every requested permission came back authorised.
                boolean status = true;
                // The AND does not stop early. An empty list gives TRUE, while any single
                // unauthorised entry makes the result FALSE.
                for (Object pInfo : ((PermissionResult) obj).getPermissionInfo()) status &= ((PermissionInfo) pInfo).isAuth();
                Boolean granted = status;
                callback.invoke(granted);
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                Exception exc = (Exception) obj;
                Function1 callback = this.callback;
                // The exception is checked for null before logging, and the failure always reports
                // FALSE to the callback.
                NullChecks.checkParameter(exc, "exception");
                Log.e("OPPOWearEngineManager", "权限请求失败", exc);
                Boolean granted = Boolean.FALSE;
                callback.invoke(granted);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                PayResultUtils row = (PayResultUtils) obj;
                return ((ResultCompat.Companion) null).a(this.callback, row);
            }
        }
    }
}
