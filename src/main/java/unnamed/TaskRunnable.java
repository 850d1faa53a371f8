/*
 * Packs many unrelated deferred jobs into a single Runnable. kind is fixed when the object is
 * built and picks one branch of run; the three untyped slots target, payload and extra carry that
 * branch's arguments and are cast back on use. The jobs cover install-referrer and preinstall
 * click reporting, background work whose result is posted to a Handler, updating WorkManager
 * constraint proxies from a broadcast, and loading work specs by unique work name into a future.
 * They also cover starting a view animation, showing a fixed-text alert dialog and dispatching
 * in-app purchase calls. A slot holding the wrong type for its kind fails with ClassCastException
 * when run executes.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.IActivityHandler;
import com.adjust.sdk.PackageFactory;
import com.adjust.sdk.ReferrerDetails;
import com.adjust.sdk.SdkClickHandler;
import com.adjust.sdk.scheduler.AsyncTaskExecutor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run: kinds 0 to 11 each have their own case, and every other value
     * falls through to the last one.
     */
    public final int kind;
    public Object target;
    public Object payload;
    public Object extra;

    // The kind chosen at construction decides what the three slots hold
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Kind 0 forwards the referrer details in payload and the string in extra to the
                // activity handler in target.
                ActivityHandler activityHandler = (ActivityHandler) target;
                activityHandler.sendInstallReferrerI((ReferrerDetails) payload, (String) extra);
                return;
            case 1:
                AsyncTaskExecutor executor = (AsyncTaskExecutor) target;
                // doInBackground runs on whichever thread calls run; only the hand-off of its
                // result goes through the Handler in extra.
                Object result = executor.doInBackground((Object[]) payload);
                Handler handler = (Handler) extra;
                handler.post(new iI(8, this, result, false));
                return;
            case 2:
                final BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) target;
                final Context context = (Context) extra;
                final Intent intent = (Intent) payload;
                try {
                    // Each flag defaults to false when its extra is absent, and that false is then
                    // passed to Sc0.a for the matching proxy.
                    boolean batteryNotLowProxyEnabled = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean batteryChargingProxyEnabled = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean storageNotLowProxyEnabled = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean networkStateProxyEnabled = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    M10.f().c(ConstraintProxyUpdateReceiver.a, "Updating proxies: (BatteryNotLowProxy (" + batteryNotLowProxyEnabled + "), BatteryChargingProxy (" + batteryChargingProxyEnabled + "), StorageNotLowProxy (" + storageNotLowProxyEnabled + "), NetworkStateProxy (" + networkStateProxyEnabled + "), ");
                    Sc0.a(context, ConstraintProxy$BatteryNotLowProxy.class, batteryNotLowProxyEnabled);
                    Sc0.a(context, ConstraintProxy$BatteryChargingProxy.class, batteryChargingProxyEnabled);
                    Sc0.a(context, ConstraintProxy$StorageNotLowProxy.class, storageNotLowProxyEnabled);
                    Sc0.a(context, ConstraintProxy$NetworkStateProxy.class, networkStateProxyEnabled);
                } finally {
                    // finish runs even if logging or a proxy update throws, so the pending
                    // broadcast result is always released. Skipping it would keep the broadcast
                    // open until the system times it out.
                    pendingResult.finish();
                }
                return;
            case 3:
                LF task = (LF) payload;
                Object callResult = null;
                try {
                    callResult = task.call();
                } catch (Exception e) {
                }
                // If call throws, the exception is discarded and callResult stays null, so null is
                // still posted to the Handler together with the continuation.
                nx continuation = (nx) extra;
                Handler mainHandler = (Handler) target;
                mainHandler.post(new iI(16, continuation, callResult));
                return;
            case 4:
                SdkClickHandler sdkClickHandler = (SdkClickHandler) target;
                String sdkClickName = (String) extra;
                String referrer = (String) payload;
                IActivityHandler activityHandler1 = (IActivityHandler) sdkClickHandler.activityHandlerWeakRef.get();
                // The activity handler is held weakly; once it has been collected, the preinstall
                // click is dropped without sending anything.
                if (activityHandler1 != null) {
                    // The package is built from the activity handler's state, config, device info,
                    // global parameters and first-session delay manager as they are when run
                    // executes, not as they were at construction.
                    sdkClickHandler.sendSdkClick(PackageFactory.buildPreinstallSdkClickPackage(sdkClickName, referrer, activityHandler1.getActivityState(), activityHandler1.getAdjustConfig(), activityHandler1.getDeviceInfo(), activityHandler1.getGlobalParameters(), activityHandler1.getFirstSessionDelayManager()));
                }
                return;
            case 5:
                // Kind 5 comes from the constructor that takes processor, startToken and target,
                // and only forwards the token and extras to h on the processor.
                og0 processor = (og0) payload;
                Zv0 startToken = (Zv0) extra;
                HL0 runtimeExtras = (HL0) target;
                processor.h(startToken, runtimeExtras);
                return;
            case 6:
                cs0 future = (cs0) payload;
                try {
                    // Any Throwable from the query goes to i on the future instead of escaping
                    // run.
                    List l = loadWorkSpecs();
                    future.h(l);
                } catch (Throwable throwable) {
                    future.i(throwable);
                }
                return;
            case 7:
                // The view state is applied to the view through wK0.h before the animator in
                // target starts.
                wK0.h((View) payload, (uf0) extra);
                ((ValueAnimator) target).start();
                return;
            case 8:
                Activity activity = (Activity) payload;
                QN0 clickListener = new QN0(this);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                TextUtils.isEmpty(null);
                if (!TextUtils.isEmpty("确定")) {
                    alertDialog.setNegativeButton("确定", clickListener);
                }
                alertDialog.setTitle("安全警告");
                alertDialog.setMessage("安全连接证书校验无效，将无法保证访问数据的安全性，请安装支付宝后重试。");
                final Dialog dialog = alertDialog.create();
                // The dialog cannot be dismissed by touching outside it, and its key events go to
                // an nN0 listener. Its single negative button uses a QN0 built around this
                // runnable.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnKeyListener(new nN0());
                try {
                    // Any Throwable from show is caught, so run returns normally even when the
                    // dialog cannot be displayed.
                    dialog.show();
                } catch (Throwable throwable) {
                    StringWriter writer = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(writer);
                    throwable.printStackTrace(printWriter);
                    writer.toString();
                }
                return;
            case 9:
                lc client = (lc) payload;
                io.flutter.plugins.inapppurchase.b listener = (io.flutter.plugins.inapppurchase.b) extra;
                EF request = (EF) target;
                sc unsuccessfulResult = tP0.l;
                // The value from tP0.l is sent to client.H with 24 and 4, then to the listener's f
                // together with the request's b field.
                client.H(24, 4, unsuccessfulResult);
                listener.f(unsuccessfulResult, request.b);
                return;
            case 10:
                oP0 purchaseHandler = (oP0) payload;
                purchaseHandler.N((vn0) extra, (io.flutter.plugins.inapppurchase.a) target);
                return;
            case 11:
                purchaseHandler = (oP0) payload;
                purchaseHandler.M((EF) extra, (io.flutter.plugins.inapppurchase.b) target);
                return;
            // Kind 12 and any unknown kind end up here, so an unexpected kind is treated as a call
            // to L on an oP0 payload.
            default:
                purchaseHandler = (oP0) payload;
                purchaseHandler.L((R1) extra, (io.flutter.plugins.inapppurchase.b) target);
                return;
        }
    }

    /**
     * Kind 6: the future in payload is created here, and run later hands it either the loaded list
     * or the failure. The DL0 goes in target and the unique work name in extra.
     */
    public TaskRunnable(DL0 target, String extra) {
        this.kind = 6;
        this.target = target;
        this.extra = extra;
        this.payload = new cs0();
    }

    /**
     * Kind 7: the view goes to payload, the view state to extra and the animator to target.
     */
    public TaskRunnable(View view, AK0 listener, uf0 viewState, ValueAnimator animator) {
        this.kind = 7;
        this.payload = view;
        this.extra = viewState;
        this.target = animator;
    }

    /**
     * Returns the work specs that belong to the unique work name in extra. The subquery collects
     * work_spec_id values from workname rows with that name, and the outer query returns each
     * matching workspec row with its constraint and scheduling columns. The list passes through
     * OL0.y.apply_2 before it is returned.
     */
    public List loadWorkSpecs() {
        PL0 workSpecDao = ((DL0) target).e.v();
        String name = (String) extra;
        qo0 database = workSpecDao.a;
        so0 sqlQuery = so0.j(1,
                "SELECT id, state, output, run_attempt_count, generation, required_network_type, requires_charging," + "requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay," + " trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy," + " backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason FROM workspec WHERE id IN" + " (SELECT work_spec_id FROM workname WHERE name=?)");
        // A null name takes the E path instead of binding a string to parameter 1.
        if (name == null) {
            sqlQuery.E(1);
        } else {
            sqlQuery.h(1, name);
        }
        database.b();
        // c is paired with j in the outer finally and with o after the last row. j therefore runs
        // on every path, while o is skipped when reading throws.
        database.c();
        List list;
        try {
            Cursor cursor = TN0.t(database, sqlQuery, true);
            try {
                HashMap hashMap = new HashMap<>();
                HashMap hashMap2 = new HashMap<>();
                // First pass: one empty list per distinct id in each map, so an id that appears
                // twice still gets a single entry. For ids a and b, both maps end up as {a=[],
                // b=[]}.
                while (cursor.moveToNext()) {
                    String key = cursor.getString(0);
                    ArrayList tags = (ArrayList) hashMap.get(key);
                    if (tags == null) {
                        tags = new ArrayList<>();
                        hashMap.put(key, tags);
                    }
                    String key2 = cursor.getString(0);
                    ArrayList progress = (ArrayList) hashMap2.get(key2);
                    if (progress == null) {
                        progress = new ArrayList<>();
                        hashMap2.put(key2, progress);
                    }
                }
                // Rewinds to before the first row. Without it, the second loop would start past
                // the end and return an empty list.
                cursor.moveToPosition(-1);
                // b and a receive the id-keyed maps after the first pass and before any NL0 is
                // built, so whatever lists the maps then hold are the ones attached to the work
                // specs.
                workSpecDao.b(hashMap);
                workSpecDao.a(hashMap2);
                // The column indices below follow the SELECT order: 0 id, 1 state, 2 output, 3
                // run_attempt_count, 4 generation, 5 required_network_type, up to 21 stop_reason.
                list = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    String id;
                    if (cursor.isNull(0)) {
                        id = null;
                    } else {
                        id = cursor.getString(0);
                    }
                    yL0 state = r7.p(cursor.getInt(1));
                    byte[] array = cursor.isNull(2) ? null : cursor.getBlob(2);

                    // A null output column reaches ar.a as a null array.
                    ar output = ar.a(array);

                    int runAttemptCount = cursor.getInt(3);
                    int generation = cursor.getInt(4);
                    long initialDelay = cursor.getLong(13);
                    long intervalDuration = cursor.getLong(14);
                    long flexDuration = cursor.getLong(15);
                    int backoffPolicy = r7.m(cursor.getInt(16));
                    long backoffDelayDuration = cursor.getLong(17);
                    long lastEnqueueTime = cursor.getLong(18);
                    int periodCount = cursor.getInt(19);
                    long nextScheduleTimeOverride = cursor.getLong(20);
                    int stopReason = cursor.getInt(21);
                    int networkType = r7.n(cursor.getInt(5));
                    // Requirement flags are stored as integers and any nonzero value reads as
                    // true, so 0 gives false while 1 or 2 gives true.
                    boolean requiresCharging = cursor.getInt(6) != 0;
                    boolean requiresDeviceIdle = cursor.getInt(7) != 0;
                    boolean requiresBatteryNotLow = cursor.getInt(8) != 0;
                    boolean requiresStorageNotLow = cursor.getInt(9) != 0;
                    long triggerContentUpdateDelay = cursor.getLong(10);
                    long triggerMaxContentDelay = cursor.getLong(11);
                    byte[] contentUriTriggersBlob;
                    if (cursor.isNull(12)) {
                        contentUriTriggersBlob = null;
                    } else {
                        contentUriTriggersBlob = cursor.getBlob(12);
                    }
                    LinkedHashSet contentUriTriggers = r7.a(contentUriTriggersBlob);
                    yo constraints = new yo(networkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay, contentUriTriggers);
                    List tags = (ArrayList) hashMap.get(cursor.getString(0));
                    // Falls back to an empty list when the map has no entry for this id.
                    if (tags == null) {
                        tags = new ArrayList<>();
                    }
                    List progress = (ArrayList) hashMap2.get(cursor.getString(0));
                    if (progress == null) {
                        progress = new ArrayList<>();
                    }
                    list.add(new NL0(id, state, output, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, periodCount, generation, nextScheduleTimeOverride, stopReason, tags, progress));
                }
                database.o();
            } finally {
                cursor.close();
                sqlQuery.release();
            }
        } finally {
            database.j();
        }
        return (List) OL0.y.apply_2(list);
    }

    public TaskRunnable() {
        // Kind 3 starts with all slots null, so target, payload and extra must be assigned before
        // run.
        this.kind = 3;
    }

    public TaskRunnable(
            int kind,
            Object target,
            Object payload,
            Object extra
    ) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Takes the same slots as the four-argument constructor, but in payload, extra, target order
     * with kind fourth.
     */
    public TaskRunnable(
            Object payload,
            Object extra,
            Object target,
            int kind,
            boolean flag
    ) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
        this.target = target;
    }


    /**
     * Kind 4: the SdkClickHandler goes in target, the click name in extra and the referrer in
     * payload.
     */
    public TaskRunnable(
            SdkClickHandler target,
            String sdkClickName,
            String referrer
    ) {
        this.kind = 4;
        this.target = target;
        this.extra = sdkClickName;
        this.payload = referrer;
    }

    public TaskRunnable(
            og0 processor,
            Zv0 startToken,
            HL0 target
    ) {
        this.kind = 5;
        VS.p(processor, "processor");
        this.payload = processor;
        this.extra = startToken;
        this.target = target;
    }
}
