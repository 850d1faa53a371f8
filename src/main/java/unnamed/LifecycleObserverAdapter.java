/*
 * One lifecycle observer class that plays two roles chosen by kind, casting target and argument to
 * different types for each role.
 */
package unnamed;

public final class LifecycleObserverAdapter implements LifecycleStateObserver {
    public final int kind;
    public final Object target;
    public final Object argument;

    public LifecycleObserverAdapter(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onStateChanged(LifecycleHost host, LifecycleEvent event) {
        // Kind 0 binds a dispatcher to a host component; every other kind detaches a registered
        // observer. The casts throw ClassCastException if the objects do not match the kind.
        switch (this.kind) {
            case 0:
                ComponentDispatcher dispatcher = (ComponentDispatcher) this.target;
                HostComponent component = (HostComponent) this.argument;
                // Only on create: the handle is obtained from the component before refresh runs
                // with the dispatcher's current state. Other events are ignored.
                if (event == LifecycleEvent.ON_CREATE) {
                    dispatcher.handle = PlatformBridge.obtainHandle(component);
                    dispatcher.refresh(dispatcher.state);
                    return;
                }
                return;
            default:
                ObserverRegistry registry = (ObserverRegistry) this.target;
                RegisteredObserver observer = (RegisteredObserver) this.argument;
                // The observer leaves its registry once the host is destroyed; other events do
                // nothing.
                if (event == LifecycleEvent.ON_DESTROY) {
                    registry.remove(observer);
                }
                return;
        }
    }
}
