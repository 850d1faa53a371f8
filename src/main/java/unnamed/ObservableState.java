/*
 * Holds a value and notifies registered observers, each through a wrapper built with its own
 * executor, whenever setValue stores a different value. A version counter and a dispatching flag,
 * guarded by lock, let one thread run the delivery loop while other threads only raise the
 * version.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class ObservableState implements ObservableValue {
    public final AtomicReference value;
    public final Object lock = new Object();
    public int version = 0;
    public boolean dispatching = false;
    /**
     * Maps each observer to its wrapper so that re-registering or removing can find it. It is a
     * plain HashMap, so it is only touched while holding lock.
     */
    public final HashMap observers = new HashMap();
    /**
     * Copy-on-write, so the dispatch loop can iterate outside the lock while observers are added
     * or removed.
     */
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

    public ObservableState(Object obj) {
        this.value = new AtomicReference(obj);
    }

    /**
     * Callers must hold lock. An iterator taken earlier still contains the removed wrapper,
     * because the set copies on write.
     */
    public final void removeObserverInternal(Observer observer) {
        ObserverWrapper observerWrapper = (ObserverWrapper) this.observers.remove(observer);
        if (observerWrapper != null) {
            observerWrapper.active.set(false);
            this.listeners.remove(observerWrapper);
        }
    }

    public final void setValue(Object obj) {
        int i;
        Iterator it;
        synchronized (this.lock) {
            // Storing an equal value does nothing and does not raise the version.
            if (Objects.equals(this.value.getAndSet(obj), obj)) {
                return;
            }
            i = this.version + 1;
            this.version = i;
            // Another thread is already dispatching; its loop will see the new version and make
            // another pass.
            if (this.dispatching) {
                return;
            }
            this.dispatching = true;
            it = this.listeners.iterator();
        }
        // Keep dispatching until no newer version arrived during the last pass.
        while (true) {
            if (it.hasNext()) {
                ((ObserverWrapper) it.next()).dispatchVersion(i);
            } else {
                synchronized (this.lock) {
                    // Example: a pass delivers version 3 while another setValue raises the version
                    // to 4. This check then fails, so a fresh pass delivers 4.
                    if (this.version == i) {
                        this.dispatching = false;
                        return;
                    }
                    it = this.listeners.iterator();
                    i = this.version;
                }
            }
        }
    }

    @Override
    public final void observe(Executor executor, Observer observer) {
        ObserverWrapper observerWrapper;
        synchronized (this.lock) {
            removeObserverInternal(observer);
            observerWrapper = new ObserverWrapper(this.value, executor, observer);
            this.observers.put(observer, observerWrapper);
            this.listeners.add(observerWrapper);
        }
        // The new observer is dispatched right away, outside lock.
        observerWrapper.dispatchVersion(0);
    }

    @Override
    public final void removeObserver(Observer observer) {
        synchronized (this.lock) {
            removeObserverInternal(observer);
        }
    }

    @Override
    public final ListenableFuture getFuture() {
        Object obj = this.value.get();
        // A stored FailureHolder becomes a failed future carrying its error; any other value
        // becomes an immediately completed future.
        if (obj instanceof FailureHolder) {
            Throwable error = ((FailureHolder) obj).error;
            return new FailedFuture(error, 1);
        }
        return CoroutineIntrinsics.immediateFuture(obj);
    }
}
