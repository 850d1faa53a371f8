/*
 * Binds a PermissionManagerClient listener and registers itself under the wear-engine
 * permission-listener interface descriptor.
 */
package unnamed;

public final class PermissionListenerStub extends PermissionListenerBinder {
    public final PermissionManagerClient listener;

    public PermissionListenerStub(PermissionManagerClient listener) {
        super();
        this.listener = listener;
        attachInterface(this, "com.oplus.ocs.wearengine.aidl.IPermissionListener");
    }
}
