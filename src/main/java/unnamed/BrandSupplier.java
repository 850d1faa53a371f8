/*
 * Supplies one of thirty fixed values or checks, chosen by kind each time invoke runs. The values
 * are a preferences file, a service-loaded loader, fresh objects, constants, failures for defaults
 * that do not exist, tests of the device manufacturer against known lowercase names, and the
 * lowercased build brand. Each public constant is a ready instance for one kind. invoke does its
 * work again on every call, so kinds that create objects return a new one each time and the
 * manufacturer checks call their provider each time.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;

import java.util.Locale;
import java.util.ServiceLoader;
import java.util.concurrent.Executors;

public final class BrandSupplier extends FunctionBase implements Supplier {
    public static final BrandSupplier APP_LINK_PREFS = new BrandSupplier(0, 0);
    public static final BrandSupplier BUILT_INS_LOADER = new BrandSupplier(0, 1);
    public static final BrandSupplier NEW_BUNDLE = new BrandSupplier(0, 2);
    public static final BrandSupplier EMPTY_CONTEXT_CONSTANT = new BrandSupplier(0, 3);
    public static final BrandSupplier NO_CONTEXT = new BrandSupplier(0, 4);
    public static final BrandSupplier NO_GLANCE_ID = new BrandSupplier(0, 5);
    public static final BrandSupplier NO_SIZE = new BrandSupplier(0, 6);
    public static final BrandSupplier NULL_VALUE = new BrandSupplier(0, 7);
    public static final BrandSupplier NULL_CONSTANT = new BrandSupplier(0, 8);
    public static final BrandSupplier CACHED_THREAD_POOL = new BrandSupplier(0, 9);
    public static final BrandSupplier HONOR_MANUFACTURER = new BrandSupplier(0, 10);
    public static final BrandSupplier HONOR_DISPLAY_MANUFACTURER = new BrandSupplier(0, 11);
    public static final BrandSupplier HUAWEI_HONOR_MANUFACTURER = new BrandSupplier(0, 12);
    public static final BrandSupplier HUAWEI_HONOR_DISPLAY_MANUFACTURER = new BrandSupplier(0, 13);
    public static final BrandSupplier HUAWEI_HONOR_MANUFACTURER_ALT = new BrandSupplier(0, 14);
    public static final BrandSupplier HUAWEI_HONOR_DISPLAY_MANUFACTURER_ALT = new BrandSupplier(0, 15);
    public static final BrandSupplier MEIZU_MANUFACTURER = new BrandSupplier(0, 16);
    public static final BrandSupplier MEIZU_DISPLAY_MANUFACTURER = new BrandSupplier(0, 17);
    public static final BrandSupplier ONEPLUS_MANUFACTURER = new BrandSupplier(0, 18);
    public static final BrandSupplier ONEPLUS_DISPLAY_MANUFACTURER = new BrandSupplier(0, 19);
    public static final BrandSupplier OPPO_MANUFACTURER = new BrandSupplier(0, 20);
    public static final BrandSupplier OPPO_DISPLAY_MANUFACTURER = new BrandSupplier(0, 21);
    public static final BrandSupplier SAMSUNG_MANUFACTURER = new BrandSupplier(0, 22);
    public static final BrandSupplier SAMSUNG_DISPLAY_MANUFACTURER = new BrandSupplier(0, 23);
    public static final BrandSupplier VIVO_MANUFACTURER = new BrandSupplier(0, 24);
    public static final BrandSupplier VIVO_DISPLAY_MANUFACTURER = new BrandSupplier(0, 25);
    public static final BrandSupplier XIAOMI_MANUFACTURER = new BrandSupplier(0, 26);
    public static final BrandSupplier XIAOMI_DISPLAY_MANUFACTURER = new BrandSupplier(0, 27);
    public static final BrandSupplier BRAND_LOWER = new BrandSupplier(0, 28);
    public static final BrandSupplier BRAND_LOWER_DEFAULT = new BrandSupplier(0, 29);
    /**
     * Selects the branch in invoke. The constants use 0 through 29, and any value outside 0 to 27
     * falls through to the lowercased brand, exactly as 28 does.
     */
    public final int kind;

    /**
     * arity is passed unchanged to the base class; every shared constant uses 0.
     */
    public BrandSupplier(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // The brand and locale are read before the switch on every call, though only the last two
        // branches use them.
        String str = Build.BRAND;
        Locale locale = Locale.US;
        switch (this.kind) {
            case 0:
                // Mode 0 is Context.MODE_PRIVATE, so only this app can read the preferences file.
                return AppContext.get().getSharedPreferences("com.facebook.sdk.APPLINK_INFO", 0);
            case 1:
                // Takes the first implementation registered for BuiltInsLoader, loading through
                // that class's own class loader. If none is found, the exception below is thrown
                // instead of returning null.
                ServiceLoader load = ServiceLoader.load(BuiltInsLoader.class, BuiltInsLoader.class.getClassLoader());
                Intrinsics.checkNotNullExpressionValue(load, "implementations");
                BuiltInsLoader builtInsLoader = (BuiltInsLoader) CollectionUtils.firstOrNull(load);
                if (builtInsLoader != null) {
                    return builtInsLoader;
                }
                throw new IllegalStateException("No BuiltInsLoader implementation was found. Please ensure that the META-INF/services/ is not stripped from your application and that the Java virtual machine is not running under a security manager");
            case 2:
                return new Bundle();
            case 3:
                return ContextConstant.EMPTY;
            case 4:
                // Kinds 4 to 6 have no value to give and always throw, with a message that names
                // what is missing.
                throw new IllegalStateException("No default context".toString());
            case 5:
                throw new IllegalStateException("No default glance id".toString());
            case 6:
                throw new IllegalStateException("No default size".toString());
            // Kind 7 yields a plain null, while kind 8 yields the shared NullConstant.VALUE
            // object, so the two differ for any caller that tests for null.
            case 7:
                return null;
            case 8:
                return NullConstant.VALUE;
            case 9:
                // Each call creates a new cached thread pool, and the supplier keeps no reference
                // to it.
                return Executors.newCachedThreadPool();
            // Each even kind from 10 to 26 tests ManufacturerProvider, and the odd kind after it
            // tests DisplayManufacturerProvider against the same names. Matching uses equals, so a
            // value must agree exactly with the lowercase literals, case included.
            case 10:
                return Boolean.valueOf(Intrinsics.areEqual(ManufacturerProvider.get(), "honor"));
            case 11:
                return Boolean.valueOf(Intrinsics.areEqual(DisplayManufacturerProvider.get(), "honor"));
            // The list-based kinds accept either of two names; kinds 14 and 15 repeat the checks
            // of 12 and 13 exactly.
            case 12:
                return Boolean.valueOf(ListFactory.listOf((Object[]) new String[]{"huawei", "honor"}).contains(ManufacturerProvider.get()));
            case 13:
                return Boolean.valueOf(ListFactory.listOf((Object[]) new String[]{"huawei", "honor"}).contains(DisplayManufacturerProvider.get()));
            case 14:
                return Boolean.valueOf(ListFactory.listOf((Object[]) new String[]{"huawei", "honor"}).contains(ManufacturerProvider.get()));
            case 15:
                return Boolean.valueOf(ListFactory.listOf((Object[]) new String[]{"huawei", "honor"}).contains(DisplayManufacturerProvider.get()));
            case 16:
                return Boolean.valueOf(Intrinsics.areEqual(ManufacturerProvider.get(), "meizu"));
            case 17:
                return Boolean.valueOf(Intrinsics.areEqual(DisplayManufacturerProvider.get(), "meizu"));
            case 18:
                return Boolean.valueOf(Intrinsics.areEqual(ManufacturerProvider.get(), "oneplus"));
            case 19:
                return Boolean.valueOf(Intrinsics.areEqual(DisplayManufacturerProvider.get(), "oneplus"));
            case 20:
                return Boolean.valueOf(ListFactory.listOf((Object[]) new String[]{"oppo", "realme"}).contains(ManufacturerProvider.get()));
            case 21:
                return Boolean.valueOf(ListFactory.listOf((Object[]) new String[]{"oppo", "realme"}).contains(DisplayManufacturerProvider.get()));
            case 22:
                return Boolean.valueOf(Intrinsics.areEqual(ManufacturerProvider.get(), "samsung"));
            case 23:
                return Boolean.valueOf(Intrinsics.areEqual(DisplayManufacturerProvider.get(), "samsung"));
            case 24:
                return Boolean.valueOf(Intrinsics.areEqual(ManufacturerProvider.get(), "vivo"));
            case 25:
                return Boolean.valueOf(Intrinsics.areEqual(DisplayManufacturerProvider.get(), "vivo"));
            case 26:
                return Boolean.valueOf(ListFactory.listOf((Object[]) new String[]{"xiaomi", "redmi"}).contains(ManufacturerProvider.get()));
            case 27:
                return Boolean.valueOf(ListFactory.listOf((Object[]) new String[]{"xiaomi", "redmi"}).contains(DisplayManufacturerProvider.get()));
            // Locale.US makes the lowercasing independent of the device locale, so a brand such as
            // "ABC" always becomes "abc".
            case 28:
                String str2 = str;
                Intrinsics.checkNotNullExpressionValue(locale, "US");
                return str2.toLowerCase(locale);
            default:
                String str3 = str;
                Intrinsics.checkNotNullExpressionValue(locale, "US");
                return str3.toLowerCase(locale);
        }
    }
}
