/*
 * Decides whether the device is foldable. It first checks a manufacturer-based flag, then
 * reflectively asks a vendor feature-config manager whether it reports the fold hardware feature.
 * Any failure during the reflective lookup, such as a missing class, a missing method or an
 * invocation error, is caught, logged and treated as not foldable. The static DpSize sets are
 * built once, at class load, from fixed dimension values.
 */
package unnamed;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.Set;

import androidx.compose.ui.unit.DpSize;

public abstract class FoldDeviceDetector {

    public static final Set<DpSize> coverScreenSizes;
    public static final Set<DpSize> innerScreenSizes;
    static {
        WidgetSizes.sizes(338.0f, 338.0f, 280.0f, 280.0f);
        coverScreenSizes = WidgetSizes.sizes(338.0f, 158.0f);
        innerScreenSizes = WidgetSizes.sizes(158.0f, 158.0f);
    }

    public static final boolean isFoldableDevice() {
        boolean hasFoldFeature;
        // A true manufacturer flag returns at once, so the reflective probe runs only on devices
        // not already recognised.
        boolean foldableByManufacturer = (Boolean) DisplayManufacturerProvider.INSTANCE.getFoldableByManufacturer().getValue();
        if (foldableByManufacturer) {
            return true;
        }
        try {
            Class<?> clazz = Class.forName("com.oplus.content.OplusFeatureConfigManager");
            Method method = clazz.getMethod("getInstance", null);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(method, "getMethod(...)");
            // getInstance is static, so it is invoked with a null receiver and no arguments.
            Object manager = method.invoke(null, null);
            Method hasFeatureMethod = clazz.getDeclaredMethod("hasFeature", String.class);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(hasFeatureMethod, "getDeclaredMethod(...)");
            Object result = hasFeatureMethod.invoke(manager, "oplus.hardware.type.fold");
            // A null or non-Boolean result counts as false.
            hasFoldFeature = result instanceof Boolean ? (Boolean) result : false;
        }
        catch (Throwable throwable) {
            Log.e("", "isOPPOFold devices error");
            hasFoldFeature = false;
        }
        Log.d("", "isFoldableByModel " + hasFoldFeature + " ");
        if (!hasFoldFeature) {
            return false;
        }
        return true;
    }
}
