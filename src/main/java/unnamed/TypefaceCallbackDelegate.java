/*
 * Wraps another font-retrieval callback: a retrieved typeface is first applied to the stored
 * TextPaint through the text style spec and then forwarded with its flag, while a failure code is
 * forwarded unchanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class TypefaceCallbackDelegate extends ExceptionLogger {

    public final TextStyleSpec fontProvider;
    public final Context context;
    public final TextPaint paint;
    public final ExceptionLogger delegate;

    public TypefaceCallbackDelegate(final TextStyleSpec fontProvider, final Context context, final TextPaint paint, final ExceptionLogger delegate) {
        this.fontProvider = fontProvider;
        this.context = context;
        this.paint = paint;
        this.delegate = delegate;
    }

    @Override
    public final void onFontRetrievalFailed(final int n) {
        this.delegate.onFontRetrievalFailed(n);
    }

    @Override
    public final void onFontRetrieved(final Typeface typeface, final boolean b) {
        // The paint is updated before the delegate is told, so by then it already carries the new
        // typeface.
        this.fontProvider.applyTypeface(this.context, this.paint, typeface);
        this.delegate.onFontRetrieved(typeface, b);
    }
}
