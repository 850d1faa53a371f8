package unnamed;

import android.os.IInterface;

/**
 * An Android IInterface subtype that adds no methods of its own.
 */
public interface RemoteServiceInterface extends IInterface {
}
