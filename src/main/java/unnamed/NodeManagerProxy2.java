/*
 * Client proxy for a remote node manager service. Each service call first runs checkConnection and
 * returns a failed status unchanged. Otherwise it calls the bound service and turns a missing
 * reply or an exception into a status result, so errors do not escape. asInterface wraps a binder
 * either as an in-process implementation or as a remote wrapper. deliverNode makes sure a node
 * result exists, fetching one or building a failure status, and hands it to the shared
 * NodeDispatcher.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

import com.oplus.ocs.wearengine.bean.NodeParcelable;
import com.oplus.ocs.wearengine.common.Status;

public final class NodeManagerProxy2 extends BaseServiceClient implements NodeManagerInterface {
    /**
     * Static slot for a shared instance; volatile makes a write on one thread visible to readers
     * on others.
     */
    public static volatile NodeManagerProxy2 instance;
    public static final StaticLambda pendingRequests = new StaticLambda(15);
    /**
     * Created once per proxy and passed to addListener by both addClientListener and deliverNode,
     * so every registration uses the same listener object.
     */
    public final ProxyNodeListener nodeListener;

    public NodeManagerProxy2(Context context) {
        super(context, 1, "NodeManagerProxy");
        this.nodeListener = new ProxyNodeListener(this);
    }

    @Override
    public final void addClientListener() {
        Log2.logDebug(this.tag, "addClientListener");
        String symbolic = this.context.getPackageName();
        addListener(symbolic, this.nodeListener);
    }

    @Override
    public final IInterface asInterface(IBinder binder) {
        // Touches the stub class before the binder is wrapped.
        int stubState = NodeManagerStub.initMarker;
        // A null binder yields a null interface.
        if (binder == null) {
            return null;
        }
        // When the binder lives in this process, its own implementation is returned directly and
        // no wrapper is made.
        IInterface local = binder.queryLocalInterface("com.oplus.ocs.wearengine.aidl.INodeManager");
        if (local != null && local instanceof NodeManagerInterface) {
            return (NodeManagerInterface) local;
        }
        // Otherwise calls go through a remote wrapper that holds the binder.
        NodeManagerRemote remote = new NodeManagerRemote();
        remote.remote = binder;
        return remote;
    }

    public final void deliverNode(boolean hasNode, NodeParcelable nodeParcelable) {
        Context context = this.context;

        // When a node is reported but none is supplied, this registers the listener and queries
        // the service; any exception becomes a status-6 result carrying the exception message.
        if (hasNode) {
            if (nodeParcelable == null) {
                try {
                    Log2.logDebug(this.tag, "node is " + hasNode + ", nodeParcelable is null");
                    addListener(context.getPackageName(), this.nodeListener);
                    nodeParcelable = getNode(context.getPackageName());
                } catch (Exception exception) {
                    String message = exception.getMessage();
                    nodeParcelable = new NodeParcelable(new Status(6, message));
                }
            }
        } else if (nodeParcelable == null) {
            nodeParcelable = new NodeParcelable(new Status(6));
        }

        Intrinsics.checkNotNullParameter(nodeParcelable, "nodeParcelable");
        // Every branch reaches this point with a non-null result, which is dispatched with the
        // flag true.
        NodeDispatcher.instance.dispatch(nodeParcelable, true);
    }

    @Override
    public final Status addListener(String packageName, NodeChangeListener callback) {
        String TAG = this.tag;

        // A failed connection check is returned as is, and the service is never contacted.
        Status status = this.checkConnection();
        if (!status.isSuccess()) {
            return status;
        }

        try {
            Log2.logDebug(TAG, "addListener to service");
            NodeManagerInterface service = (NodeManagerInterface) this.service;
            // A null service and a null reply both end in StatusDefaults.fallback().
            status = (service != null) ? service.addListener(packageName, callback) : null;
            Status result = status;
            if (result == null) {
                Status.Companion.getClass();
                result = StatusDefaults.fallback();
            }
            return result;
        } catch (Exception e) {
            String errorMessage = "addListener exception, " + e;
            Log2.logError(TAG, errorMessage);
            // Any exception from the service call is logged and mapped to status 8.
            return new Status(8);
        }
    }

    @Override
    public final NodeParcelable getNode(String packageName) {
        Status status = this.checkConnection();
        if (!status.isSuccess()) {
            // A failed connection check is wrapped in a node result that carries that status.
            return new NodeParcelable(status);
        }

        try {
            NodeManagerInterface service = (NodeManagerInterface) this.service;
            NodeParcelable nodeResult = (service != null) ? service.getNode(packageName) : null;
            NodeParcelable finalResult = nodeResult;
            // A null service or a null reply gives a node result that holds the fallback status.
            if (finalResult == null) {
                Status.Companion.getClass();
                Status defaultStatus = StatusDefaults.fallback();
                finalResult = new NodeParcelable(defaultStatus);
            }
            return finalResult;
        } catch (Exception e) {
            String errorMessage = "removeListener exception, " + e;
            Log2.logError(this.tag, errorMessage);
            // Exceptions produce a node result with status 8, which matches what addListener
            // returns.
            Status errorStatus = new Status(8);
            return new NodeParcelable(errorStatus);
        }
    }

    @Override
    public final Status removeListener(String packageName, NodeChangeListener callback) {
        Status status = this.checkConnection();
        if (!status.isSuccess()) {
            return status;
        }

        try {
            NodeManagerInterface service = (NodeManagerInterface) this.service;
            status = (service != null) ? service.removeListener(context.getPackageName(), callback) : null;
            Status finalStatus = status;
            // A null service or a null reply returns the fallback status.
            if (finalStatus == null) {
                Status.Companion.getClass();
                return StatusDefaults.fallback();
            }
            return finalStatus;
        } catch (Exception e) {
            String errorMessage = "removeListener exception, " + e;
            Log2.logError(this.tag, errorMessage);
            return new Status(8);
        }
    }
}
