/*
 * Static pass-through helpers for WebView and TracingController platform calls, each returning the
 * platform result unchanged; startTracing is the only one that builds anything first.
 */
package unnamed;

import android.os.Looper;
import android.webkit.TracingConfig;
import android.webkit.TracingController;
import android.webkit.WebView;

import java.io.OutputStream;
import java.util.concurrent.Executor;

public abstract class WebViewTracingHelper {
    public static TracingController getTracingController() {
        return TracingController.getInstance();
    }

    public static ClassLoader getWebViewClassLoader() {
        return WebView.getWebViewClassLoader();
    }

    public static Looper getWebViewLooper(WebView webView) {
        return webView.getWebViewLooper();
    }

    public static boolean isTracing(TracingController tracingController) {
        return tracingController.isTracing();
    }

    public static void setDataDirectorySuffix(String str) {
        WebView.setDataDirectorySuffix(str);
    }

    public static void startTracing(TracingController tracingController, TracingSettings settings) {
        // The config combines the predefined category value, wrapped in a one-element array, with
        // the custom categories and the tracing mode, all read from settings, and tracing starts
        // with it.
        TracingConfig.Builder builder = PlatformApi.tracingConfigBuilder().addCategories(new int[]{settings.predefinedCategories});
        builder.addCategories(settings.customCategories);
        tracingController.start(builder.setTracingMode(settings.tracingMode).build());
    }

    public static boolean stopTracing(TracingController tracingController, OutputStream outputStream, Executor executor) {
        // Returns the controller's own result, with the trace data written to the stream through
        // the given executor.
        return tracingController.stop(outputStream, executor);
    }
}
