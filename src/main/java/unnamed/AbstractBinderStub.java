/*
 * Abstract Binder base that implements WearEngineService and exposes a VERSION constant, set to 0
 * when the class is initialized.
 */
package unnamed;

import android.os.Binder;

public abstract class AbstractBinderStub extends Binder implements WearEngineService {
    public static final int VERSION;

    static {
        int valueFromPool = 0;
        VERSION = valueFromPool;
    }
}
