// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

/** IPermissionListener: the service reports the user's answer to a permission request id. */
public abstract class PermissionListenerBinder extends PermissionCallbackStub {
    public void onPermissionResult(int requestId, com.oplus.ocs.wearengine.bean.PermissionResultParcelable result) {
        ((PermissionListenerStub) this).listener.onResult(requestId, result);
    }
}
