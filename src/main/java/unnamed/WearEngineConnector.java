package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.oplus.ocs.wearengine.common.Status;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Binds to the wear engine service and retries on failure. lock guards service and connecting, and
 * connected is signalled from the service connection.
 */
public final class WearEngineConnector {
    public static volatile WearEngineConnector instance;
    public WearEngineService service;
    public final Context context;
    public final Condition connected;
    public final ExecutorService executor;
    public final Handler handler;
    public boolean connecting;
    public int retryCount;
    private static final String TAG = "WearEngineManagerProxy";
    private static final int TIME_OUT_INTERVAL = 5;
    private static final int MSG_RECONNECT = 0;
    public final ReentrantLock lock = new ReentrantLock();
    public final BackoffPolicy backoff = new BackoffPolicy();
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    public final LazyValue connection = LazyUtils.lazy(new ConnectionFactory(this, 1));
    public final DisconnectCallback disconnectListener = new DisconnectCallback(this, 1);

    public WearEngineConnector(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.connected = this.lock.newCondition();
        // The handler runs its delayed reconnect messages on this thread's looper.
        HandlerThread myThread = new HandlerThread("WearEngineManagerProxy");
        myThread.start();
        this.executor = Executors.newSingleThreadExecutor();
        this.retryCount = -1;
        this.handler = new Handler(myThread.getLooper(), new ReconnectCallback(this, 1));
        Log2.logInfo(TAG, "init, versionName=1.0.9");
    }

    public final void addListener(ConnectionListener proxy) {
        Intrinsics.checkNotNullParameter(proxy, "proxy");
        if (!this.listeners.contains(proxy)) {
            this.listeners.add(proxy);
        }
    }

    /**
     * Binds at most once per pending attempt and then waits up to 5 seconds for the service. await
     * releases the lock, so a second caller can enter meanwhile. That caller skips binding and
     * waits as well.
     */
    public final Status connect2() {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            if (this.service != null) {
                return Status.SUCCESS;
            }
            Status status = Status.SUCCESS;
            Log2.logDebug(TAG, "connect() isConnecting=" + this.connecting);
            if (!this.connecting) {
                this.connecting = true;
                BindIntentResult bindResult = BindIntentResolver.resolve(this.context);
                Status resultStatus = bindResult.status;
                if (resultStatus.isSuccess()) {
                    try {
                        Context context = this.context;
                        boolean zBindService = context.bindService(bindResult.getIntent(), (WearEngineServiceConnection) this.connection.getValue(), 1);
                        Log2.logDebug(TAG, "connect() bindService=" + zBindService);
                        if (!zBindService) {
                            status = new Status(2001);
                        }
                    } catch (Exception e) {
                        Log2.logError(TAG, "connect() bindService Exception " + e);
                        status = new Status(2001);
                    }
                } else {
                    status = resultStatus;
                }
            }
            if (status.isSuccess()) {
                try {
                    if (!this.connected.await(TIME_OUT_INTERVAL, TimeUnit.SECONDS)) {
                        // 3015 marks a wait that timed out, and 3014 below marks an interrupted
                        // wait.
                        status = new Status(3015);
                    }
                } catch (InterruptedException e) {
                    status = new Status(3014);
                }
            }
            if (this.service == null) {
                if (status.isSuccess()) {
                    // A successful bind that still left no service is reported as 3020, not as
                    // success.
                    status = new Status(3020);
                }
                // A reconnect is queued only after a bind attempt, when the status code is not 4
                // and none is already pending. Its delay comes from backoff.
                if (this.connecting && status.getStatusCode() != 4 && !this.handler.hasMessages(MSG_RECONNECT)) {
                    long delay = this.backoff.nextDelay();
                    Log2.logDebug(TAG, "reConnect(), delay=" + delay);
                    this.handler.sendEmptyMessageDelayed(MSG_RECONNECT, delay);
                }
            }
            Log2.logDebug(TAG, "connect() result=" + status.getStatusMessage());
            // Cleared on every path, so the next call may bind again.
            this.connecting = false;
            return status;
        } finally {
            reentrantLock.unlock();
        }
    }

    public final void removeListener(ConnectionListener proxy) {
        Intrinsics.checkNotNullParameter(proxy, "proxy");
        if (this.listeners.contains(proxy)) {
            this.listeners.remove(proxy);
        }
    }
}
