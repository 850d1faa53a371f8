/*
 * Holds a platform tracing controller and a support-library boundary interface in two mutable
 * fields; it has no behavior of its own.
 */
package unnamed;

import android.webkit.TracingController;

import org.chromium.support_lib_boundary.TracingControllerBoundaryInterface;

public final class TracingControllerAdapter extends WebTracingController {
    public TracingController platformController;
    public TracingControllerBoundaryInterface supportController;
}
