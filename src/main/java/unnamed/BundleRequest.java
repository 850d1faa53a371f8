/*
 * A named Bundle request that only passes both values to NoWearableHolder.
 */
package unnamed;

import android.os.Bundle;

public final class BundleRequest extends NoWearableHolder {

	public BundleRequest(final String str, final Bundle bundle) {super(str, bundle);}

}
