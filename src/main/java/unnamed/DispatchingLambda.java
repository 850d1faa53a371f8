/*
 * Packs many small one-argument functions into one RecordMapper. The kind code chosen at
 * construction selects the body that invoke runs, and target is the object that body reads or
 * calls. Each case casts target to the type it expects, so a kind paired with the wrong target
 * fails with ClassCastException on the first invoke. The cases cover self-safe collection and map
 * formatting, result logging with widget refresh, Flutter asset lookup, message-channel replies
 * and forwarding to callbacks.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.oplus.ocs.wearengine.nodeclient.Node;
import com.oplus.ocs.wearengine.permissionclient.PermissionResult;
import com.weltatix.otterlife.platform.native_debug.DebugActivity;
import com.weltatix.otterlife.service.workmanager.QueryDailySummaryWorker;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Map;

public final class DispatchingLambda implements RecordMapper {
    public final int kind;
    public final Object target;

    /**
     * Fixes kind 7, so invoke resumes this Resumable. The source argument is not stored.
     */
    public DispatchingLambda(Resumable resumable, ResumableSource source) {
        this.kind = 7;
        this.target = resumable;
    }

    public DispatchingLambda(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 0:
                    // The identity check stops a collection that contains itself from recursing
                    // forever while it is printed.
                    return obj == ((AbstractCollection) this.target) ? "(this Collection)" : String.valueOf(obj);
                case 1:
                    Map.Entry entry = (Map.Entry) obj;
                    Intrinsics.checkNotNullParameter(entry, "it");
                    StringBuilder sb = new StringBuilder();
                    AbstractMap map = (AbstractMap) this.target;
                    Object key = entry.getKey();
                    // Keys and values that are the map itself print as a marker. For example, an
                    // entry with key "a" whose value is the map gives "a=(this Map)".
                    if (key == map) {
                        key = "(this Map)";
                    }
                    sb.append(key);
                    sb.append('=');
                    Object value = entry.getValue();
                    if (value == map) {
                        value = "(this Map)";
                    }
                    sb.append(value);
                    return sb.toString();
                case 2:
                    PayResultUtils payResultUtils = (PayResultUtils) obj;
                    int i = DebugActivity.FLAGS;
                    // The result description is logged whether the result succeeded or failed.
                    Log.d("DebugActivity", PayResultUtils.describe(payResultUtils.value));
                    Object resultValue = payResultUtils.value;
                    // Only a successful result carries a value to refresh with
                    PigeonValue pigeonValue = (PigeonValue) (!(resultValue instanceof ResultFailure) ? resultValue : null);
                    if (pigeonValue != null) {
                        WidgetRefresher.refresh((DebugActivity) this.target, pigeonValue);
                    }
                    return Unit.INSTANCE;
                case 3:
                    String str = (String) obj;
                    Intrinsics.checkNotNullParameter(str, "it");
                    Uri uri = Uri.parse(str);
                    String queryParameter = uri.getQueryParameter("package");
                    FlutterPlugin.FlutterAssets flutterAssets = ((AssetResolver) this.target).flutterAssets;
                    String assetFilePathBySubpath;
                    // With no usable package parameter, the asset is looked up by path alone;
                    // otherwise the package is passed as well. For example, "img/a.png?package=p"
                    // resolves path img/a.png within package p.
                    if (queryParameter == null || StringUtils.isEmpty(queryParameter)) {
                        String path = uri.getPath();
                        // A URI without a path resolves the empty subpath instead of failing on
                        // null.
                        str = path != null ? path : "";
                        assetFilePathBySubpath = flutterAssets.getAssetFilePathBySubpath(str);
                    } else {
                        String path2 = uri.getPath();
                        if (path2 == null) {
                            path2 = "";
                        }
                        assetFilePathBySubpath = flutterAssets.getAssetFilePathBySubpath(path2, queryParameter);
                    }
                    // The descriptor is opened through the asset manager of the context held by
                    // the AssetResolver.
                    return ((AssetResolver) this.target).context.getAssets().openFd(assetFilePathBySubpath);
                case 4:
                    Void it = (Void) obj;
                    // The argument is ignored, and the current DebugState.state is returned as it
                    // is.
                    return ((DebugState) this.target).state;
                case 5:
                    Processor processor = (Processor) this.target;
                    // getClass acts as a null check here: a null callback throws
                    // NullPointerException before anything is processed.
                    processor.callback.getClass();
                    processor.process(obj);
                    return Unit.INSTANCE;
                case 6:
                    return ((Converter) this.target).convert((Integer) obj);
                // The input is ignored, and the continuation is resumed with null.
                case 7:
                    ((Resumable) this.target).resume(null);
                    return Unit.INSTANCE;
                case 8:
                    // True when the incoming Node and the target Node report equal node ids.
                    return Boolean.valueOf(Intrinsics.areEqual(((Node) obj).getNodeId(), ((Node) this.target).getNodeId()));
                case 9:
                    // The permission info is logged first, and then the result is handed to the
                    // PermissionChecker.
                    PermissionResult permissionResult = (PermissionResult) obj;
                    Log.d("OPPOWearEngineManager", "WearEngine 权限请求成功: " + permissionResult.getPermissionInfo());
                    ((PermissionChecker) this.target).invoke(permissionResult);
                    return Unit.INSTANCE;
                case 10:
                    Boolean bool = (Boolean) obj;
                    // Null check: a null Boolean throws NullPointerException before any reply is
                    // sent.
                    bool.getClass();
                    IndexedReplyCallback indexedReplyCallback = (IndexedReplyCallback) this.target;
                    BasicMessageChannel.Reply reply = indexedReplyCallback.reply;
                    Throwable thExceptionOrNull2 = PayResultUtils.exceptionOrNull(bool);
                    // The channel receives either the error description or a one-element list
                    // holding the Boolean. Kind 11 runs the same code.
                    if (thExceptionOrNull2 != null) {
                        reply.reply(PlatformUtils.describeError(thExceptionOrNull2));
                    } else {
                        reply.reply(ListFactory.singletonList(bool));
                    }
                    return Unit.INSTANCE;
                case 11:
                    Boolean bool2 = (Boolean) obj;
                    bool2.getClass();
                    IndexedReplyCallback indexedReplyCallback2 = (IndexedReplyCallback) this.target;
                    BasicMessageChannel.Reply reply2 = indexedReplyCallback2.reply;
                    Throwable thExceptionOrNull3 = PayResultUtils.exceptionOrNull(bool2);
                    if (thExceptionOrNull3 != null) {
                        reply2.reply(PlatformUtils.describeError(thExceptionOrNull3));
                    } else {
                        reply2.reply(ListFactory.singletonList(bool2));
                    }
                    return Unit.INSTANCE;
                case 12:
                    QueryDailySummaryWorker queryDailySummaryWorker = (QueryDailySummaryWorker) this.target;
                    PayResultUtils payResultUtils2 = (PayResultUtils) obj;
                    Log.d("QueryDailySummaryWorker", PayResultUtils.describe(payResultUtils2.value));
                    Object resultValue2 = payResultUtils2.value;
                    // As in kind 2, only a non-failure result refreshes widgets, here using the
                    // worker's application context.
                    PigeonValue pigeonValue2 = (PigeonValue) (!(resultValue2 instanceof ResultFailure) ? resultValue2 : null);
                    if (pigeonValue2 != null) {
                        Context applicationContext = queryDailySummaryWorker.appContext;
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                        WidgetRefresher.refresh(applicationContext, pigeonValue2);
                    }
                    return Unit.INSTANCE;
                default:
                    // Every kind not listed above, negatives included, lands here. It calls the
                    // Supplier and ignores the argument after checking it.
                    Intrinsics.checkNotNullParameter(obj, "it");
                    return ((Supplier) this.target).invoke();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (such as those from openFd) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
