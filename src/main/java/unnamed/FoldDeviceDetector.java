package unnamed;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * Detects foldable devices. The static sets hold packed widget sizes: one for the cover screen and
 * one for the inner screen.
 */
public abstract class FoldDeviceDetector {

    public static final Set coverScreenSizes;
    public static final Set innerScreenSizes;
    static {
        WidgetSize[] widgetSizeArray = new WidgetSize[2];
        widgetSizeArray[0] = new WidgetSize(StateFactory.packSize(338.0f, 338.0f));
        widgetSizeArray[1] = new WidgetSize(StateFactory.packSize(280.0f, 280.0f));
        SizeArrays.toSet(widgetSizeArray);
        long l = StateFactory.packSize(338.0f, 158.0f);
        coverScreenSizes = PermissionSets.setOf(new WidgetSize(l));
        long l2 = StateFactory.packSize(158.0f, 158.0f);
        innerScreenSizes = PermissionSets.setOf(new WidgetSize(l2));
    }

    /**
     * A positive manufacturer flag returns at once, so the reflective Oplus lookup runs only when
     * that flag is false.
     */
    public static final boolean isFoldableDevice() {
        boolean hasFoldFeature;
        boolean foldableByManufacturer = (Boolean) distManufacturerProvider.foldableByManufacturer.getValue();
        if (foldableByManufacturer) {
            return true;
        }
        try {
            Class<?> clazz = Class.forName("com.oplus.content.OplusFeatureConfigManager");
            Method method = clazz.getMethod("getInstance", null);
            VS.o(method, "getMethod(...)");
            Object manager = method.invoke(null, null);
            Method hasFeatureMethod = clazz.getDeclaredMethod("hasFeature", String.class);
            VS.o(hasFeatureMethod, "getDeclaredMethod(...)");
            Object result = hasFeatureMethod.invoke(manager, "oplus.hardware.type.fold");
            // A null or non-Boolean result counts as not foldable.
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
