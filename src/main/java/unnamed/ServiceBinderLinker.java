/*
 * A remote task that finishes a service connection once its binder arrives. It stores the binder
 * as the holder's service interface and links a death recipient. It then clears the binding flag
 * and runs every task queued while binding.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Iterator;

public final class ServiceBinderLinker extends RemoteTask {
    public final ServiceHolder holder;
    public final IBinder binder;

    public ServiceBinderLinker(ServiceHolder serviceHolder, IBinder iBinder) {
        this.holder = serviceHolder;
        this.binder = iBinder;
    }

    @Override
    public final void linkBinder() {
        ServiceConnectionState connectionState = (ServiceConnectionState) this.holder.manager;
        // The service is assigned before the queued tasks run, so each task can use it.
        connectionState.service = (IInterface) connectionState.binderAdapter.asInterface(this.binder);
        Logger2 logger = connectionState.logger;
        logger.info("linkToDeath");
        try {
            // A failure here is only logged, and the pending tasks still run.
            connectionState.service.asBinder().linkToDeath(connectionState.deathRecipient, 0);
        } catch (RemoteException e) {
            logger.error(e, "linkToDeath failed");
        }
        // Cleared before the queue is drained so that work started by a task is not queued again.
        connectionState.binding = false;
        // The cast requires pendingTasks to be an ArrayList. Tasks run in insertion order.
        Iterator<Runnable> it = ((ArrayList<Runnable>) connectionState.pendingTasks).iterator();
        while (it.hasNext()) {
            it.next().run();
        }
        connectionState.pendingTasks.clear();
    }
}
