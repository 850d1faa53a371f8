// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.oplus.ocs.wearengine.common.Status;
import com.oplus.health.standin.OppoHealthService;

/** The bind intent of the vendor's WearEngine service (the stand-in service's action). */
public final class BindIntentResolver {
    public static BindIntentResult resolve(Context context) {
        Intent intent = new Intent(OppoHealthService.ACTION).setPackage(context.getPackageName());
        return new BindIntentResult(Status.SUCCESS, intent);
    }
}
