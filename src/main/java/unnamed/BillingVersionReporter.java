/*
 * Reports the billing client version on whatever thread runs it. Unless ReflectionUtil marks
 * IapAutoLogger as disabled, it logs the version under "$billingClientVersion", then asks the
 * shared IapAutoLogger instance to log events for that version and the app's package name. Both
 * switch branches perform the same steps, so the mode value does not change the outcome.
 */
package unnamed;

import android.content.Context;

public final class BillingVersionReporter implements Runnable {
    public final int mode;
    public final int billingVersion;
    public final Context context;

    /**
     * The version comes first and the mode last, which is a different order from the field
     * declarations.
     */
    public BillingVersionReporter(int version, Context context, int mode) {
        this.mode = mode;
        this.billingVersion = version;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                int version = this.billingVersion;
                Context ctx = this.context;
                if (!ReflectionUtil.isDisabled(IapAutoLogger.class)) {
                    // Any Throwable from logging is handed to ReflectionUtil.handleThrowable
                    // rather than propagated, so a reporting failure never escapes run().
                    try {
                        LogHelper.logVersion(version, "$billingClientVersion");
                        IapAutoLogger logger = IapAutoLogger.instance;
                        String packageName = ctx.getPackageName();
                        // The package name is checked for null before it is passed to logEvents.
                        NullChecks.checkExpressionValue(packageName, "context.packageName");
                        logger.logEvents(version, packageName);
                    } catch (Throwable t) {
                        ReflectionUtil.handleThrowable(t, IapAutoLogger.class);
                    }
                }
                break;
            }
            default: {
                int ver = this.billingVersion;
                Context context = this.context;
                if (!ReflectionUtil.isDisabled(IapAutoLogger.class)) {
                    try {
                        LogHelper.logVersion(ver, "$billingClientVersion");
                        IapAutoLogger logger = IapAutoLogger.instance;
                        String packageName = context.getPackageName();
                        NullChecks.checkExpressionValue(packageName, "context.packageName");
                        logger.logEvents(ver, packageName);
                    } catch (Throwable t) {
                        ReflectionUtil.handleThrowable(t, IapAutoLogger.class);
                    }
                }
                break;
            }
        }
    }
}
