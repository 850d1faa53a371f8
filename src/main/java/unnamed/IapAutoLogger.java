/*
 * Starts in-app purchase auto-logging and later reports cached purchase details. startLogging
 * picks a billing wrapper by client version, 3 for the legacy wrapper and 4 for the newer one, and
 * schedules a task on it for in-app purchases. logEvents sends cached purchase and subscription
 * details, each paired with SKU details, to the logging helper and then empties those caches. Each
 * step is guarded by ReflectionUtil.isCrashing and a try block whose Throwable goes to
 * ReflectionUtil.handleThrowable rather than propagating.
 */
package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class IapAutoLogger {

    /**
     * A shared instance through which callers reach the instance method logEvents.
     */
    public static final IapAutoLogger instance = new IapAutoLogger();
    /**
     * Checked before any wrapper is looked up; in the shown code it is set only when no wrapper
     * could be obtained.
     */
    public static final AtomicBoolean loggingStarted = new AtomicBoolean(false);

    /**
     * Synchronized on the class, so concurrent calls cannot interleave the started check with
     * wrapper lookup and creation.
     */
    public static final synchronized void startLogging(Context context, int billingClientVersion) {
        // If this class is marked as crashing, nothing is started or scheduled.
        if (ReflectionUtil.isCrashing(IapAutoLogger.class)) {
            return;
        }
        try {
            LogHelper.checkValue(billingClientVersion, "billingClientVersion");
            AtomicBoolean started = IapAutoLogger.loggingStarted;
            if (!started.get()) {
                // A mutable holder for the chosen wrapper; WrapperTask receives the holder itself,
                // so the task reaches the same wrapper.
                JwksResult wrapperRef = new JwksResult();
                Object wrapper = null;
                // Version 3 works under the legacy wrapper's lock, reusing an existing instance or
                // else creating one from the context.
                if (billingClientVersion == 3) {
                    synchronized (LegacyBillingWrapper.lock) {
                        if (!ReflectionUtil.isCrashing(LegacyBillingWrapper.class)) {
                            try {
                                wrapper = LegacyBillingWrapper.instance;
                            } catch (Throwable throwable) {
                                ReflectionUtil.handleThrowable(throwable, LegacyBillingWrapper.class);
                            }
                        }
                        // Creation also runs when the legacy class is marked crashing, because
                        // wrapper then stays null.
                        if (wrapper == null) {
                            wrapper = FlowLevelCompanion.getOrCreateInstance(context);
                        }
                    }
                    wrapperRef.value = wrapper;
                } else if (billingClientVersion == 4) {
                    BillingWrapperCompanion companion = BillingWrapper.companion;
                    synchronized (companion) {
                        if (!ReflectionUtil.isCrashing(BillingWrapper.class)) {
                            try {
                                wrapper = BillingWrapper.instance;
                            } catch (Throwable throwable) {
                                ReflectionUtil.handleThrowable(throwable, BillingWrapper.class);
                            }
                        }
                        if (wrapper == null) {
                            wrapper = companion.getOrCreateInstance(context);
                        }
                    }
                    wrapperRef.value = wrapper;
                }
                // Any other version leaves the holder empty, as does a creation that returns null.
                // For example, version 5 sets the flag and returns without scheduling anything.
                if (wrapperRef.value == null) {
                    started.set(true);
                    return;
                }
                // WrapperTask (kind 9) is scheduled only when this feature is on and either the
                // settings flag is off or the client is version 3. In every other case, LogTask
                // (kind 0) is scheduled.
                if (FeatureChecker.isEnabled(SdkFeature.AndroidIAPSubscriptionAutoLogging)) {
                    IapLoggingSettings settings = IapLoggingSettings.instance;
                    boolean enabled;
                    // A settings class that is marked crashing or throws on read counts as
                    // disabled.
                    if (!ReflectionUtil.isCrashing(IapLoggingSettings.class)) {
                        try {
                            enabled = IapLoggingSettings.enabled;
                        } catch (Throwable throwable) {
                            ReflectionUtil.handleThrowable(throwable, IapLoggingSettings.class);
                            enabled = false;
                        }
                    } else {
                        enabled = false;
                    }
                    if (!enabled || billingClientVersion == 3) {
                        ((TaskExecutor) wrapperRef.value).execute(PurchaseType.INAPP, new WrapperTask(wrapperRef, billingClientVersion, context, 9));
                        return;
                    }
                }
                ((TaskExecutor) wrapperRef.value).execute(PurchaseType.INAPP, new LogTask(billingClientVersion, context, 0));
                return;
            }
            return;
        } catch (Throwable throwable) {
            ReflectionUtil.handleThrowable(throwable, IapAutoLogger.class);
            return;
        }
    }

    /**
     * Reports in two passes, plain purchases and then subscriptions, then clears both purchase
     * caches so the same entries are not sent again. The SKU details map is left intact.
     */
    public final void logEvents(int billingClientVersion, String source) {
        if (!ReflectionUtil.isCrashing(this)) {
            try {
                // firstLaunch stays false when the companion is marked crashing or the preferences
                // read throws.
                boolean disabled = ReflectionUtil.isCrashing(PermissionTypeCompanion.class);
                boolean firstLaunch = false;
                if (!disabled) {
                    try {
                        // It is a first launch when the cache preferences file lacks the launched
                        // marker key.
                        firstLaunch = !AppContext.getApplicationContext().getSharedPreferences("com.facebook.internal.iap.IAP_CACHE_GPBLV2V7", 0)
                                .contains("APP_HAS_BEEN_LAUNCHED_KEY");
                    } catch (Throwable throwable) {
                        ReflectionUtil.handleThrowable(throwable, PermissionTypeCompanion.class);
                    }
                }
                // onFirstLaunchStart and onFirstLaunchEnd bracket the logging only on a first
                // launch.
                if (firstLaunch) {
                    PermissionTypeCompanion.onFirstLaunchStart();
                }
                // Version 3 reads the legacy companion's maps. Every other version, not only 4,
                // reads the newer wrapper's static maps.
                if (billingClientVersion == 3) {
                    FlowLevelCompanion lock = LegacyBillingWrapper.lock;
                    PermissionTypeCompanion.logPurchases(FlowLevelCompanion.getPurchaseDetailsMap(), FlowLevelCompanion.getSkuDetailsMap(), false, source, billingClientVersion, firstLaunch);
                    PermissionTypeCompanion.logPurchases(FlowLevelCompanion.getSubscriptionDetailsMap(), FlowLevelCompanion.getSkuDetailsMap(), true, source, billingClientVersion, firstLaunch);
                    FlowLevelCompanion.getPurchaseDetailsMap().clear();
                    FlowLevelCompanion.getSubscriptionDetailsMap().clear();
                } else {
                    BillingWrapperCompanion companion = BillingWrapper.companion;
                    boolean wrapperDisabled = ReflectionUtil.isCrashing(BillingWrapper.class);
                    Map subscriptionMapToClear = null;
                    ConcurrentHashMap purchaseMap;
                    // Each map read is guarded separately; a crashing class or a throwing read
                    // yields null for that map, and the null is passed on to logPurchases as is.
                    if (!wrapperDisabled) {
                        try {
                            purchaseMap = BillingWrapper.purchaseDetailsMap;
                        } catch (Throwable throwable) {
                            ReflectionUtil.handleThrowable(throwable, BillingWrapper.class);
                            purchaseMap = null;
                        }
                    } else {
                        purchaseMap = null;
                    }
                    ConcurrentHashMap skuMap;
                    if (!ReflectionUtil.isCrashing(BillingWrapper.class)) {
                        try {
                            skuMap = BillingWrapper.skuDetailsMap;
                        } catch (Throwable throwable) {
                            ReflectionUtil.handleThrowable(throwable, BillingWrapper.class);
                            skuMap = null;
                        }
                    } else {
                        skuMap = null;
                    }
                    PermissionTypeCompanion.logPurchases(purchaseMap, skuMap, false, source, billingClientVersion, firstLaunch);
                    ConcurrentHashMap subscriptionMap;
                    if (!ReflectionUtil.isCrashing(BillingWrapper.class)) {
                        try {
                            subscriptionMap = BillingWrapper.subscriptionDetailsMap;
                        } catch (Throwable throwable) {
                            ReflectionUtil.handleThrowable(throwable, BillingWrapper.class);
                            subscriptionMap = null;
                        }
                    } else {
                        subscriptionMap = null;
                    }
                    ConcurrentHashMap subscriptionSkuMap;
                    if (!ReflectionUtil.isCrashing(BillingWrapper.class)) {
                        try {
                            // Subscriptions are paired with the same SKU details map as plain
                            // purchases.
                            subscriptionSkuMap = BillingWrapper.skuDetailsMap;
                        } catch (Throwable throwable) {
                            ReflectionUtil.handleThrowable(throwable, BillingWrapper.class);
                            subscriptionSkuMap = null;
                        }
                    } else {
                        subscriptionSkuMap = null;
                    }
                    PermissionTypeCompanion.logPurchases(subscriptionMap, subscriptionSkuMap, true, source, billingClientVersion, firstLaunch);
                    Map purchaseMapToClear;
                    if (!ReflectionUtil.isCrashing(BillingWrapper.class)) {
                        try {
                            purchaseMapToClear = BillingWrapper.purchaseDetailsMap;
                        } catch (Throwable throwable) {
                            ReflectionUtil.handleThrowable(throwable, BillingWrapper.class);
                            purchaseMapToClear = null;
                        }
                    } else {
                        purchaseMapToClear = null;
                    }
                    purchaseMapToClear.clear();
                    if (!ReflectionUtil.isCrashing(BillingWrapper.class)) {
                        try {
                            subscriptionMapToClear = BillingWrapper.subscriptionDetailsMap;
                        } catch (Throwable throwable) {
                            ReflectionUtil.handleThrowable(throwable, BillingWrapper.class);
                        }
                    }
                    subscriptionMapToClear.clear();
                }
                if (firstLaunch) {
                    PermissionTypeCompanion.onFirstLaunchEnd();
                }
            } catch (Throwable throwable) {
                ReflectionUtil.handleThrowable(throwable, this);
                return;
            }
        }
    }
}
