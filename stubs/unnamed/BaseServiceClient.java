// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

import com.oplus.ocs.wearengine.bean.BatteryInfoParcelable;
import com.oplus.ocs.wearengine.bean.DeviceListParcelable;
import com.oplus.ocs.wearengine.common.Result;
import com.oplus.ocs.wearengine.common.Status;
import com.oplus.health.standin.OppoHealthService;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the SDK's managers (one per sub-service of the vendor's WearEngine service): connects to the
 * service on first use, registers the manager's listeners, and matches request results to request ids.
 */
public abstract class BaseServiceClient {
    private static final AtomicInteger requestIds = new AtomicInteger(1);

    public final Context context;
    public final int type;
    public final String tag;
    public final String logTag;
    public volatile IInterface service;
    private final ConcurrentHashMap<Integer, CompletableTask2> pending = new ConcurrentHashMap<>();

    public BaseServiceClient(Context context, int type, String tag) {
        this.context = context;
        this.type = type;
        this.tag = tag;
        this.logTag = tag;
    }

    public abstract IInterface asInterface(IBinder binder);

    public IBinder asBinder() {
        IInterface current = service;
        return current != null ? current.asBinder() : null;
    }

    public void connect() {
    }

    public void reconnect() {
    }

    public void addClientListener() {
    }

    public void onServiceConnected() {
    }

    public void onBinderConnected() {
    }

    public void registerAllListeners() {
    }

    /** Binds the vendor service's sub-binder of this manager's type once; 2001 when the service can't be bound. */
    public final synchronized Status checkServiceStatus() {
        if (service != null) {
            return Status.SUCCESS;
        }
        IBinder binder = OppoHealthService.bind(context, type);
        if (binder == null) {
            return new Status(2001);
        }
        service = asInterface(binder);
        connect();
        addClientListener();
        onServiceConnected();
        return Status.SUCCESS;
    }

    public final Status checkConnection() {
        return checkServiceStatus();
    }

    public final Status checkAvailable() {
        return checkServiceStatus();
    }

    public final Status ensureConnected() {
        return checkServiceStatus();
    }

    /**
     * Runs the request with a new request id. A failed status completes the task with a failure built by the
     * request's failure function; a bare accepted Status waits for the result reported for that id
     * (onResult); any other reply completes the task at once.
     */
    public final CompletableTask2 submit(PendingRequest request, Object unused) {
        CompletableTask2 task = new CompletableTask2();
        int requestId = requestIds.getAndIncrement();
        pending.put(requestId, task);
        Object reply;
        try {
            reply = request.message.invoke(context, requestId);
        } catch (Exception e) {
            pending.remove(requestId);
            task.setResult(e);
            return task;
        }
        Status status = reply instanceof Status ? (Status) reply
                : reply instanceof Result ? ((Result) reply).getStatus() : Status.SUCCESS;
        if (!status.isSuccess()) {
            if (pending.remove(requestId) != null) {
                request.fail.invoke(requestId, status);
                task.setResult(new StatusException(status));
            }
        } else if (!(reply instanceof Status)) {
            if (pending.remove(requestId) != null) {
                task.setResult(unwrap(reply));
            }
        }
        return task;
    }

    /** The result the service reports for a request id. */
    public final void onResult(int requestId, Object result) {
        CompletableTask2 task = pending.remove(requestId);
        if (task != null) {
            if (result instanceof Status) {
                task.setResult(((Status) result).isSuccess() ? null : new StatusException((Status) result));
            } else {
                task.setResult(result);
            }
        }
    }

    private static Object unwrap(Object reply) {
        if (reply instanceof DeviceListParcelable) return ((DeviceListParcelable) reply).getDeviceList();
        if (reply instanceof BatteryInfoParcelable) return ((BatteryInfoParcelable) reply).getCurrentBattery();
        return reply;
    }
}
