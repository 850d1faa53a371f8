/*
 * A binder interface for a wearable service that adds no methods of its own.
 */
package unnamed;

import android.os.IInterface;

public interface WearableServiceInterface extends IInterface {
}
