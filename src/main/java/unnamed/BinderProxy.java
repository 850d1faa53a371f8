/*
 * Adds nothing to BaseProxy; the binder and string go straight to its constructor.
 */
package unnamed;

import android.os.IBinder;

public final class BinderProxy extends BaseProxy implements ProxyInterface {
    public BinderProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
