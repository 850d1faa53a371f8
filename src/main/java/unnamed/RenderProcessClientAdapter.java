/*
 * Bridges platform render-process events to a RenderProcessCallback: both overrides look up, or
 * create, a RenderProcessHandle for the given WebViewRenderProcess in the shared weak map
 * RenderProcessHandle.handles, then forward the WebView and that handle. Because the map is
 * shared, repeated events for the same process reach the callback with the same handle object. The
 * handle refers to the process only through a WeakReference, and the map's weak keys let an entry
 * drop out once its process is collected.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewRenderProcess;
import android.webkit.WebViewRenderProcessClient;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class RenderProcessClientAdapter extends WebViewRenderProcessClient {
    public final RenderProcessCallback callback;

    public RenderProcessClientAdapter(RenderProcessCallback callback) {
        this.callback = callback;
    }

    @Override // android.webkit.WebViewRenderProcessClient
    public final void onRenderProcessResponsive(WebView webView, WebViewRenderProcess webViewRenderProcess) {
        WeakHashMap weakHashMap = RenderProcessHandle.handles;
        RenderProcessHandle handle = (RenderProcessHandle) weakHashMap.get(webViewRenderProcess);
        // On the first event for this process, a new handle is registered so that later events
        // reuse it.
        if (handle == null) {
            handle = new RenderProcessHandle();
            handle.processRef = new WeakReference(webViewRenderProcess);
            weakHashMap.put(webViewRenderProcess, handle);
        }
        this.callback.onRenderProcessResponsive(webView, handle);
    }

    @Override // android.webkit.WebViewRenderProcessClient
    public final void onRenderProcessUnresponsive(WebView webView, WebViewRenderProcess webViewRenderProcess) {
        WeakHashMap weakHashMap = RenderProcessHandle.handles;
        RenderProcessHandle handle = (RenderProcessHandle) weakHashMap.get(webViewRenderProcess);
        if (handle == null) {
            handle = new RenderProcessHandle();
            handle.processRef = new WeakReference(webViewRenderProcess);
            weakHashMap.put(webViewRenderProcess, handle);
        }
        this.callback.onRenderProcessUnresponsive(webView, handle);
    }
}
