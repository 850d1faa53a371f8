/*
 * No-argument task whose behavior depends on id: 0 runs a loader, 1 and 2 forward an event or a
 * connection state to a callback, and any other id runs wear-engine setup. Target and argument are
 * cast separately in each case, so every id must be paired with matching types. Setup reads the
 * service version, asks each registered proxy to add its client listener, then reports the SDK
 * version. It catches and logs failures from each service call so that the later steps still run.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ServiceInitTask extends ArityLambda implements NoArgFunction {
    public final int id;
    public final Object target;
    public final Object argument;

    public ServiceInitTask(int id, Object target, Object argument) {
        // Arity 0 matches invoke, which takes no arguments.
        super(0);
        this.id = id;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                {
                    // The loader task's argument pair supplies the load context as first and the
                    // load table as second.
                    ArgPair args = ((LoaderTask) this.target).args;
                    return ((LoadContext) args.first).loader.load((LoadRequest) argument, (LoadTable) args.second);
                }
            case 1:
                ((EventCallback) ((CallbackHolder) this.target).callback).onEvent((EventData) argument);
                return VoidResult.instance;
            case 2:
                ((ConnectionObserver) this.target).onChanged((ConnectionState) argument);
                return VoidResult.instance;
            default:
                {
                    WearEngineProxy engine = (WearEngineProxy) this.target;
                    Context context = engine.context;
                    try {
                        WearEngineService service = engine.service;
                        int version;
                        // With no service bound, the version is taken as 0.
                        if (service != null) {
                            String packageName = context.getPackageName();
                            version = ((WearEngineServiceRemote) service).getServiceVersion(packageName);
                        } else {
                            version = 0;
                        }
                        // The version read from the service is stored in retryCount.
                        engine.retryCount = version;
                    } catch (Exception e) {
                        // A failure is only logged, so the proxies below are still notified.
                        SdkUtils.logError("WearEngineManagerProxy", "initServiceVersion exception, " + e);
                    }

                    // Iterates the registry's copy-on-write list, so proxies added or removed
                    // during the loop do not disturb it; null entries are skipped.
                    for (WearServiceProxy proxy : (CopyOnWriteArrayList<WearServiceProxy>) ((ProxyRegistryOwner) argument).registry.proxies) {
                        SdkUtils.logDebug("WearEngineManagerProxy", "addClientListener proxy=" + proxy);
                        if (proxy != null) {
                            proxy.addClientListener();
                        }
                    }

                    try {
                        WearEngineService service = engine.service;
                        // SDK version reporting is skipped when no service is bound.
                        if (service != null) {
                            String packageName = context.getPackageName();
                            ((WearEngineServiceRemote) service).setSdkVersion(packageName);
                        }
                    } catch (Exception e) {
                        SdkUtils.logError("WearEngineManagerProxy", "setSDKVersion exception, " + e);
                    }

                    return VoidResult.instance;
                }
        }
    }
}
