/*
 * Turns the binder handed over by the billing service connection into a service interface and
 * publishes it in BillingState.inAppBillingService. The conversion calls the static asInterface
 * method of the billing stub class through ReflectionHelper, using the application context. When
 * reflection is disabled for ReflectionHelper, or the call throws, the published value is null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BillingServiceConnection
        implements ServiceConnection
{

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        Intrinsics.checkNotNullParameter(name, "name");
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        Intrinsics.checkNotNullParameter(name, "name");

        Intrinsics.checkNotNullParameter(service, "service");

        AtomicBoolean atomicBoolean = BillingState.initialized;

        Context context = AppContext.getApplicationContext();

        ReflectionHelper reflectionHelper = ReflectionHelper.INSTANCE;

        // When this is true the reflective call is skipped and obj stays null.
        boolean disabled = ReflectionUtil.isDisabled(ReflectionHelper.class);

        Object obj = null;

        if (!disabled)
        {

            try
            {
                String str1 = "com.android.vending.billing.IInAppBillingService$Stub";
                String str2 = "asInterface";
                Object[] objArr = {service};

                obj = ReflectionHelper.INSTANCE.invokeMethod(context, str1, str2, null, objArr);
            } catch (Throwable th)
            {
                // The failure goes to handleThrowable, and obj keeps its null value.
                ReflectionUtil.handleThrowable(th, ReflectionHelper.class);
            }
        }

        // Written on every connect, so a failed or skipped lookup replaces any earlier interface
        // with null.
        BillingState.inAppBillingService = obj;

    }
}
