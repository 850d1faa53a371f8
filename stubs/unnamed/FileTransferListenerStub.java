// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import android.os.Binder;
import android.os.IBinder;

public final class FileTransferListenerStub extends Binder implements FileTransferListener {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
