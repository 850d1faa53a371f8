// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

/** IWearEngineService's proxy as seen by the failure builders. */
public class ServiceStubProxy {
    public int getServiceVersion(String packageName) {
        return 0;
    }
}
