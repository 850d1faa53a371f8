// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import android.os.IInterface;

/** IMessageListener. */
public interface MessageListener extends IInterface {
}
