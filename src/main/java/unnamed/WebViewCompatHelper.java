/*
 * Static pass-throughs to the WebView and WebSettings calls for force-dark mode and the renderer
 * process. The platform provides these from API level 29, so callers must check the SDK level
 * first. YJ0 clients are adapted by wrapping them in ZJ0.
 */
package unnamed;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewRenderProcess;
import android.webkit.WebViewRenderProcessClient;

import java.util.concurrent.Executor;

public abstract class WebViewCompatHelper {
    @Deprecated
    public static void setForceDark(WebSettings webSettings, int forceDark) {
        webSettings.setForceDark(forceDark);
    }

    @Deprecated
    public static int getForceDark(WebSettings webSettings) {
        return webSettings.getForceDark();
    }

    public static WebViewRenderProcess getWebViewRenderProcess(WebView webview) {
        return webview.getWebViewRenderProcess();
    }

    public static void setWebViewRenderProcessClient(WebView webview, YJ0 webViewRenderProcessClient) {
        // A null client passes null, which clears the renderer client. Otherwise a new ZJ0 wraps
        // it, so getWebViewRenderProcessClient later returns that wrapper rather than the YJ0.
        webview.setWebViewRenderProcessClient(webViewRenderProcessClient != null ? new ZJ0(webViewRenderProcessClient) : null);
    }

    public static void setWebViewRenderProcessClientWithExecutor(WebView webview, Executor executor, YJ0 webViewRenderProcessClient) {
        webview.setWebViewRenderProcessClient(executor, webViewRenderProcessClient != null ? new ZJ0(webViewRenderProcessClient) : null);
    }

    public static WebViewRenderProcessClient getWebViewRenderProcessClient(WebView webview) {
        return webview.getWebViewRenderProcessClient();
    }

    public static boolean terminate(WebViewRenderProcess webviewRenderProcess) {
        return webviewRenderProcess.terminate();
    }
}
