/*
 * Clears the WebView cache with a throwaway WebView; true also removes the disk files, and destroy
 * releases the view afterwards.
 */
package unnamed

import android.content.Context
import android.webkit.WebView

/** Main-thread work that needs a context; kind 5 clears the WebView cache (WebView lives on the main thread). */
class ContextRunnable(val context: Context, val kind: Int) : Runnable {
    override fun run() {
        val webView = WebView(context)
        webView.clearCache(true)
        webView.destroy()
    }
}
