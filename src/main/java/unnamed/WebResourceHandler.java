package unnamed;

import android.webkit.WebResourceResponse;

/**
 * Interface for handling incoming resource requests.
 */
public interface WebResourceHandler {
    /**
     * Handle the incoming request.
     *
     * @param url URL of the request.
     */
    WebResourceResponse handle(String url);
}
